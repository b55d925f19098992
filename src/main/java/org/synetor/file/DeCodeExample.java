/*
 * Bit-reverses a fixed 32-bit word, prints its four bytes, and accepts it only when the top two
 * are 0x55 and 0xAA; the third byte is then checked against four ranges, the first of which
 * returns through postEvent.
 */
package org.synetor.file;

public class DeCodeExample {

	public static int decodeIrCode(int uiCustom,int bitSource)
	{
		int i=0, uiDataContent=0, bit_value=0, IC=0, CC=0, IA=0, AC=0;

		// the bit source is fixed for this example
		bitSource=0x55AA0000;
			// reverse the bit order of the source
			for(i=0;i<32;i++)
			{
				// Bits are read from bit 0 upward and shifted in from the right, so bit 0 ends in
				// bit 31: 0x55AA0000 becomes 0x000055AA.
				bit_value = bitSource >> i;
				uiDataContent = ((bit_value & 0x01)+ 2*uiDataContent);
			}

		IC = (uiDataContent>>24)&0xFF;
		CC = (uiDataContent>>16)&0xFF;
		IA = (uiDataContent>>8 )&0xFF;
		AC = (uiDataContent>>0 )&0xFF;

		// These replace the masked values above. The unsigned shifts keep IC, CC and IA in 0 to
		// 0xFF, and AC keeps the whole word.
		IC=(uiDataContent<<0)>>>24;
		CC=(uiDataContent<<8)>>>24;
		IA=(uiDataContent<<16)>>>24;
		AC=uiDataContent;

		System.out.printf("================IC:  0x%02X=======================\r\n", IC);
		System.out.printf("================CC:  0x%02X=======================\r\n", CC);
		System.out.printf("================IA:  0x%02X=======================\r\n", IA);
		System.out.printf("================AC:  0x%02X=======================\r\n", AC);


		// With the fixed source, IC and CC are both 0, so this branch prints and returns -1.
		if(!((IC == 0x55) && ((CC == 0xAA))))
		{
			System.out.printf("========IrRx: AC: 0x%02X, uiCustom: 0x%02X========\r\n", AC, uiCustom);
			return -1;
		}
		// These are signed compares: any IA up to 0x48 passes, and since AC holds the whole word,
		// any non-negative AC below 0xF0 passes.
		if(((IA-0x0E)<0x3B) && ((AC-0xB5)<0x3B))
		{
			System.out.println("==============================IR_KEY_ENTER=======================\r\n");
			return postEvent(0x10,1,5,0);
		}
		if(((IA-0x43)<0x3B) && ((AC-0xB5)<0x3B))
		{
			System.out.println("==============================IR_KEY_MENU=======================\r\n");
			i=0x15;
		}
		if(((IA-0x7E)<0x3B) && ((AC-0xB5)<0x3B))
		{
			System.out.println("==============================IR_KEY_MUTE=======================\r\n");
			i=0x16;
		}
		if(((IA-0xB8)<0x3B) && ((AC-0xB5)<0x3B))
		{
			System.out.println("==============================IR_KEY_MUNE=======================\r\n");
			i=0xe;
		}
		System.out.println("===============uiDataContent:  0x%=======================\r\n"+((uiDataContent<<8)>>24));
		// Reached only after the 0x55/0xAA check has passed, so this returns 0xAA.
		return CC;
	}

	public static int postEvent(int arg0,int arg1,int arg2,int arg3)
	{
		String ErrMsg = "Ux_PostEvent: Mailbox ID incorrect!\n\r";

		System.out.println(ErrMsg);
		return (arg3);


	}

}

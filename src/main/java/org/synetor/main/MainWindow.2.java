package org.synetor.main;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import org.synetor.file.DeCodeExample;
import org.synetor.utils.Util;

/**
 * Main frame. Menu items are created as fields, and addActionListeners wires each one to its
 * handler.
 */
public class MainWindow extends JFrame {

	/**
	 * Concatenated into the About and Help texts each time those dialogs open.
	 */
	public static String verSyneTor="0.093 from 14/04/2018";
	// иконки для треев и окошек ---------------------------- >>>>>>
	public ImageIcon iOpenF=createIcon("openF.gif");
	
	// ------------------------------------------------------ MenuItem ------------------------------------
	JMenuItem openCur=new JMenuItem("Open current firmWare (bin)");
	JMenuItem openDon=new JMenuItem("Open donor firmWare (bin)");
	JMenuItem saveAsCur=new JMenuItem("Save current as firmWare (with BCL1)");
	JMenuItem exitItem=new JMenuItem("Exit");
	
	/**
	 * Built once, when the field is initialised, from the codePageCur property. The listener below
	 * rewrites the text after every change, so the label follows the stored property rather than
	 * this first reading.
	 */
	JMenuItem codePageCurItem = new JMenuItem("<html><i><font color=\"#003FFF\"> Change Code Page Cur: </font></i><b>"+Util.getPropJNov().getProperty("codePageCur")+"</b>"); 
	JMenuItem codePageDonItem = new JMenuItem("<html><i><font color=\"#00B700\"> Change Code Page Don: </font></i><b>"+Util.getPropJNov().getProperty("codePageDon")+"</b>");
	
	
	JMenuItem compOutItem=new JMenuItem("Compress");
	JMenuItem decompOutFirmItem=new JMenuItem("DECompress with BCL1 firmware");
	JMenuItem decompOutItem=new JMenuItem("DECompress BCL1 any file");
	JMenuItem ksOutItem=new JMenuItem("Calc KS");
	JMenuItem ksWriteOutItem=new JMenuItem("Calc KS and write");
	
	JMenuItem codeTestItem=new JMenuItem("codeTest");
	JMenuItem about=new JMenuItem("О программе");
	JMenuItem aboutEn=new JMenuItem("About");
	JMenuItem help1Ru=new JMenuItem("Помощь (часть 1)");
	JMenuItem help1En=new JMenuItem("Help (path 1)");
		
	
	/**
	 * The compress handler reads only isComp_33. Whenever this box is unchecked, the status line
	 * names BCL1_34, whatever state isComp_34 is in.
	 */
	JCheckBoxMenuItem isComp_33=new JCheckBoxMenuItem("Compress BCL1_33)");
	JCheckBoxMenuItem isComp_34=new JCheckBoxMenuItem("Compress BCL1_34)");
	
	/**
	 * Its state goes to jItemisSetTblDonActionPerformed on each toggle; nothing else here reads
	 * it.
	 */
	JCheckBoxMenuItem isSetTblDon=new JCheckBoxMenuItem("Load from tbl for Cur with codePage Don)");
	
	
	
	JMenuItem codeFindNovatekOne=new JMenuItem("Finde code in file Novatek (one)");
	JMenuItem codeFindBitrateOut=new JMenuItem("Finde Bitrate in file Novatek Out (UnCompress)");
	
	// ------------------------------------------------------ MenuItem ------------------------------------
	
	
	// ------------------------------------------------------ статус -------------------------------------
	public static JLabel status=new JLabel();
	// ----------------------------------------------------------------------------------------------------
	
	private void addActionListeners() {
	
		// Loading runs on its own thread, so the event thread is not held while the dialog and
		// file work run. A zero from isSaveCur cancels the load, and both change flags are left as
		// they were.
		openCur.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					if(isSaveCur()!=0){
						// Index 0 is the current firmware and 1 the donor, the same convention
						// btnCodePage uses.
						loadDialog(0);
						// The flags are cleared only after the load, so the newly opened file
						// starts out unchanged.
						setChangeCur(false);
						setChangeTableCur(false);
					}
				}
			});
			worker.start();
		});
		
		openDon.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					// Unlike the current-firmware load, this calls no isSaveCur and leaves the
					// change flags alone.
					loadDialog(1);
				}
			});
			worker.start();
		});
		
		saveAsCur.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnSaveAsCur();
				}
			});
			worker.start();
		});	
		
		exitItem.addActionListener((ActionEvent e) -> {
			// The window closes only when isSaveCur returns non-zero. A zero keeps the frame open.
			if(isSaveCur()!=0){
				dispose();
			}
		});
		
		compOutItem.addActionListener((ActionEvent e) -> {
			final Thread worker=new Thread(new Runnable(){
				// This is a field of the anonymous Runnable, and each click builds a new Runnable.
				// The format suffix is therefore appended only once per run, never piled up across
				// clicks.
				String nameProcess="compress";
				public void run() {
					if(isComp_33.getState()) nameProcess+=" format BCL1_33"; else nameProcess+=" format BCL1_34";
					String infLabel="The process of "+nameProcess+"...";
					// The status label is static and shared. The icon and text are cleared only
					// after btnCompressOutBCL1 returns, so if it throws, the "process" message
					// stays visible.
					status.setIcon(iOpenF);
					status.setText(infLabel);
					btnCompressOutBCL1();
					status.setIcon(null);
					status.setText("");
				}
			});
			worker.start();
		});
		decompOutFirmItem.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnDecompressOutFirmBCL1("bin");
				}
			});
			worker.start();
		});
		decompOutItem.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnDecompressOutBCL1("bin");
				}
			});
			worker.start();
		});
		
		ksOutItem.addActionListener((ActionEvent e) -> {
			// This runs directly on the event thread, with no worker. It differs from the write
			// variant only in the third argument: 0 here, 1 there.
			btnKsItem("bin",null,0,-1,-1,-1);
		});
		ksWriteOutItem.addActionListener((ActionEvent e) -> {
			btnKsItem("bin",null,1,-1,-1,-1);
		});

		codeFindBitrateOut.addActionListener((ActionEvent e) -> {
			btnCodeFindBitrateOut();
		});
		
		// Calls sub_8E9A4 with fixed arguments. The result is not used.
		codeTestItem.addActionListener((ActionEvent e) -> {
			int firstArg=0;
			int secondArg=1437204480;
			DeCodeExample.sub_8E9A4(firstArg,secondArg);
		});
		codeFindNovatekOne.addActionListener((ActionEvent e) -> {
				btnFindPropOneNovatek(e);
		});
		
		// The label is re-read from the properties after btnCodePage returns, so it shows whatever
		// value that call stored. The wording differs from the initial field text.
		codePageCurItem.addActionListener((ActionEvent e) -> {
			btnCodePage(e,0);
			codePageCurItem.setText("<html><i><font color=\"#003FFF\"> Current code Page: </font></i><b>"+Util.getPropJNov().getProperty("codePageCur")+"</b>");
		});
		codePageDonItem.addActionListener((ActionEvent e) -> {
			btnCodePage(e,1);
			codePageDonItem.setText("<html><i><font color=\"#00B700\"> Donor code Page: </font></i><b>"+Util.getPropJNov().getProperty("codePageDon")+"</b>");
		});
		
		about.addActionListener((ActionEvent e) -> {
			// Built on every click. Util.osCtrN() separates the lines, and the version comes from
			// verSyneTor.
			String infoTxt="        Программа SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne/AuthorTwo"+
				Util.osCtrN()+"email: author@mail.example"+
				Util.osCtrN()+"OS - Windows, Linux..."+
				Util.osCtrN()+"для работы необходимо: Java 7 или 8"+
				Util.osCtrN()+"Предназначена для редактирования прошивок на базе процессора Novatek."+
				Util.osCtrN()+"файл: *.bin: FW96220A.bin, firmware.bin, FWCARC10.bin, FWCARC12.bin..."+
				Util.osCtrN()+"Обновление на устройстве:"+
				Util.osCtrN()+"1) Выключите устройство"+
				Util.osCtrN()+"2) Отформатируйте SD-карту (по необходимости)"+
				Util.osCtrN()+"3) Скопируйте файл обновления (xxxxx.bin) на SD-карту"+
				Util.osCtrN()+"4) Вставьте SD-карту"+
				Util.osCtrN()+"5) Включите устройство"+
				Util.osCtrN()+"6) Устройство выключается автоматически или не выключается, светодиод на переключателе включения / выключения начинает мигать"+
				Util.osCtrN()+"7) Обязательно подождите, пока устройство снова включится и перестанет мигать желтый светодиод"+
				Util.osCtrN()+"8) После удачной прошивки - устройство выходит в обычный режим"+
				Util.osCtrN()+"8) Удалите файл обновления с SD-карты"+
				Util.osCtrN()+"9) Выполнено"+
				Util.osCtrN()+"Огромная благодарность: HelperOne за помощь в разборе кода прошивки "+ 
				Util.osCtrN()+"Все, что связано с распаковкой и упаковкой прошивки: сделано на базе методики от HelperTwo "+ 
				Util.osCtrN()+"https://www.goprawn.com/forum/novatek-cams/2056-novatek-command-line-tools "+
				Util.osCtrN()+"Автор не несет никакой ответсвенности, за последствия, после перепрошивок Ваших устройств "+
				Util.osCtrN()+"Приступая к работе с этой программой - Вы все риски берете на себя. "+
				Util.osCtrN();
			// A null parent centres the dialog on the screen, not on this frame.
			JOptionPane.showMessageDialog(null, infoTxt,"Информация", JOptionPane.INFORMATION_MESSAGE);
		});
		
		
		aboutEn.addActionListener((ActionEvent e) -> {
			String infoTxt=			
			"        SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne/AuthorTwo"+
				Util.osCtrN()+"email: author@mail.example"+
				Util.osCtrN()+"Requires: Java 7 or 8"+
				Util.osCtrN()+"For now for editing of firmware on the basis of processor Novatek. "+
				Util.osCtrN()+"file: *.bin: FW96220A.bin, firmware.bin, FWCARC10.bin, FWCARC12.bin..."+
				Util.osCtrN()+"Update on the device:"+
				Util.osCtrN()+"1) Turn off the device"+
				Util.osCtrN()+"2) Format the SD card (if necessary)"+
				Util.osCtrN()+"3) Copy the update file (xxxxx.bin) to the SD card"+
				Util.osCtrN()+"4) Insert the SD card"+
				Util.osCtrN()+"5) Turn on the device"+
				Util.osCtrN()+"6) The device turns off automatically or does not turn off, the LED on the on / off switch starts flashing"+
				Util.osCtrN()+"7) Be sure to wait for the device to turn back on and the yellow LED"+
				Util.osCtrN()+"8) After successful firmware - the device goes into normal mode"+
				Util.osCtrN()+"8) Delete the update file from the SD card"+
				Util.osCtrN()+"9) Executed"+
				Util.osCtrN()+"A huge thank you: HelperOne for help in parsing the firmware code "+ 
				Util.osCtrN()+"Everything, that is connected with unpacking and packing of the firmware: it is made on the basis of a technique from HelperTwo"+ 
				Util.osCtrN()+"https://www.goprawn.com/forum/novatek-cams/2056-novatek-command-line-tools "+
				Util.osCtrN()+"The author does not bear any responsibility for the consequences, after updating your devices"+
				Util.osCtrN()+"Getting started with this program - you take all the risks. "+
				Util.osCtrN();				
			JOptionPane.showMessageDialog(null, infoTxt,"Information", JOptionPane.INFORMATION_MESSAGE);
		});
		
		
		help1Ru.addActionListener((ActionEvent e) -> {
			// Some entries are joined without Util.osCtrN(), so the Bitrate header and the
			// sentence after it show on one line.
			String infoTxt=
			"        Программа SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne"+ 
				Util.osCtrN()+"Menu -> File -> Open current firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Open donor firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Save current as firmWare (with BCL1)"+
				Util.osCtrN()+"-> если вносились изменения в текущую прошивку: сохраняются все изменения во внешнем файле + перерасчет и запись новой КС"+
				Util.osCtrN()+"Menu -> Change Code Page Cur/Don "+
				Util.osCtrN()+"Menu -> Service -> Compress"+
				Util.osCtrN()+"Menu -> Settings -> Compress BCL1_33/34)"+
				Util.osCtrN()+"Menu -> Servise -> DECompress with BCL1 firmware"+
				Util.osCtrN()+"Menu -> Servise -> DECompress BCL1 any file"+
				Util.osCtrN()+"Menu -> Servise -> Calc KS" +
				Util.osCtrN()+"-> перед подсчетом КС, необходимо ввести путь к файлу, где правильно посчитана КС (до редакции, например оригинал)" +
				Util.osCtrN()+"Menu -> Servise -> Calc KS" +
				Util.osCtrN()+"MenuPopup -> Import from out (... bmpData-> bin)"+
				Util.osCtrN()+"-> формат внешнего файла двоичный, расширение любое, структура: первые 4 байта = ширина (2б) + высота (2б) (litle-Endian), далее дата для bmp"+
				Util.osCtrN()+"-> если высота отрицательная - байты дата считываются по порядку, если высота положительная, байты дата по строчно считываются с конца файла"+
				Util.osCtrN()+"-> tbl -> MenuPopup:"+
				Util.osCtrN()+"->        copy, paste: работает согласно названий меню."+
				Util.osCtrN()+"->        ctrl+C, ctrl+V: работает с буффером обмена."+
				Util.osCtrN()+"Bitrate ->  для имзменения параметров "+
				"-- меняем любой из параметров в таблице, для сохранения изменения надо в левом окне перейти на любую другую позицию в дереве."+
				Util.osCtrN()+
				"-- чтобы сохранить все изменеия в прошивке, надо : File -> Save current as...."+
				Util.osCtrN()+
				"-- поле Calc - если отмечено, то при изменеии парметра w <-> h меняются в завимиости от значения парметра w : h"+
				Util.osCtrN()+
				"-  ..."+
				Util.osCtrN();
			JOptionPane.showMessageDialog(null, infoTxt,"Помощь", JOptionPane.INFORMATION_MESSAGE);
		});
		
		help1En.addActionListener((ActionEvent e) -> {
			String infoTxt=
			"        SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Author: AuthorOne"+ 
				Util.osCtrN()+"Menu -> File -> Open current firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Open donor firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Save current as firmWare (with BCL1)"+
				Util.osCtrN()+"-> If changes were made to the current firmware: "
				+ "saves all changes in an external file and recalculation and recording the new KS"+
				Util.osCtrN()+"Menu -> Change Code Page Cur/Don "+
				Util.osCtrN()+"Menu -> Service -> Compress"+
				Util.osCtrN()+"Menu -> Settings -> Compress BCL1_33/34)"+
				Util.osCtrN()+"Menu -> Servise -> DECompress with BCL1 firmware"+
				Util.osCtrN()+"Menu -> Servise -> DECompress BCL1 any file"+
				Util.osCtrN()+"Menu -> Servise -> Calc KS"  +
				Util.osCtrN()+"-> before calculating the KS, it is necessary to enter the path to the file where the KS was calculated correctly" +
				Util.osCtrN()+"->  (before editing, for example - the original)" +
				Util.osCtrN()+"MenuPopup -> Import from out (... bmpData-> bin)"+
				Util.osCtrN()+"-> external file format is binary, extension is any, structure: first 4 bytes = width (2b) + height (2b) (litle-Endian), then date for bmp"+
				Util.osCtrN()+"-> if the height is negative - bytes the date is read in order, if the height is positive, bytes are read in line from the end of the file"+
				Util.osCtrN()+"-> tbl -> MenuPopup:"+
				Util.osCtrN()+"->        copy, paste: works according to the names of the menu."+
				Util.osCtrN()+"->        ctrl+C, ctrl+V: works with an exchange buffer."+
				Util.osCtrN()+"Bitrate ->  to change parameters"+
				"-- change any of the parameters in the table, "
				+ "in order to save the change, in the left window go to any other position in the tree."+
				Util.osCtrN()+
				"--  to save all the changes in the firmware, you need: File -> Save current as ...."+
				Util.osCtrN()+
				"-- he Calc field - if checked, then when the parameter is changed, w <-> h changes "
				+ "depending on the value of the parameter w: h"+
				Util.osCtrN()+
				"-  ..."+
				Util.osCtrN();
			JOptionPane.showMessageDialog(null, infoTxt,"Help", JOptionPane.INFORMATION_MESSAGE);
		});
				
		// isComp_33 ------------------------------------------------------
		isComp_33.setMargin(new Insets(1, 1, 1, 1));
		isComp_33.addActionListener(new java.awt.event.ActionListener() {       
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// JCheckBoxMenuItem toggles its state before firing the action event, so
				// getState() here is the state after the click.
				jItemisComp_33ActionPerformed(isComp_33.getState());
			}
		});
		// ----------------------------------------------------------------
		
		// isComp_34 ------------------------------------------------------
		isComp_34.setMargin(new Insets(1, 1, 1, 1));
		// The state after the click is passed on. This listener does not touch isComp_33; any
		// coupling between the two boxes happens inside the handler.
		isComp_34.addActionListener(new java.awt.event.ActionListener() {       
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jItemisComp_34ActionPerformed(isComp_34.getState());
			}
		});
		// ----------------------------------------------------------------
		
		// isSetTblDon ------------------------------------------------------
		isSetTblDon.setMargin(new Insets(1, 1, 1, 1));
		isSetTblDon.addActionListener(new java.awt.event.ActionListener() {       
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jItemisSetTblDonActionPerformed(isSetTblDon.getState());
			}
		});
		// ----------------------------------------------------------------
		

				
	}
	
}

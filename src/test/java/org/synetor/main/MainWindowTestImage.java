package org.synetor.main;

import java.io.IOException;

/** Hands the test image to tests of other packages. */
public final class MainWindowTestImage {

	private MainWindowTestImage() {
	}

	public static byte[] plain() throws IOException {
		return TestFw.image(false);
	}
}

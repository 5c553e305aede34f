package org.elmelin.framework.utils;

import java.io.File;

public class ImageHelper {

	/**
	 * Called on the copy FileHelper.copyFile(sourceFile, newPath, true) makes. The code does not
	 * say what is to be done with the image, so the copy is left as it is.
	 */
	public static void ImageTempDeal(File file) {
	}
}

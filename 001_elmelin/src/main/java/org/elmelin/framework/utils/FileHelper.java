/*
 * Static helpers over java.io.File for deleting, copying, moving and renaming files and directory
 * trees, searching directories by name, prefix or modification time, classifying extensions,
 * formatting byte counts and splitting text files. Several methods build on each other: moveFile
 * creates the target directory with iscreateFileDirectory and picks a free name with
 * amendFileName, while the string copyFile overloads build a target name and delegate to
 * copyFile(File, File), which creates missing parents through iscreateUpFileDirectory. The public
 * static fields path and libPath cache the results of getClassPath and getLibPath, and getLibPath
 * derives its value from getClassPath; within this class each is recomputed only while it is null.
 * Many failures are printed rather than thrown and are reported through booleans or the string
 * "false".
 */
package org.elmelin.framework.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 文件操作类
 */
public class FileHelper {
	/**
	 * 删除文件或目录
	 * @param sPath 路径
	 */
	public static boolean  DeleteFolder(String sPath){
		// A path that does not exist counts as success, so deleting something already gone returns
		// true; otherwise the result comes from deleteFile or deleteDirectory.
		boolean flag=true;
		File file = new File(sPath);
		    //判断文件是否存在
		    if (!file.exists()) {
		       return true;
		    } else {
		      //判断是否为文件
		      if (file.isFile()) {
		        //为文件时调用删除文件方法
		    	flag=deleteFile(sPath);
		      } else {
		    	//为目录时调用删除目录方法
		    	flag=deleteDirectory(sPath);
		      }
		    }
		    return flag;
	}
	
	/**
	 * 删除单个文件
	 * @param sPath    被删除文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// isFile() already implies exists(), so a directory or a missing path returns false, and
		// true is returned only when delete() succeeds.
		if (file.isFile() && file.exists()) {
			if(file.delete()){
				flag = true;
		    }
		}
	return flag;
	}
	
	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * @param   sPath 被删除目录的文件路径
	 * @return  目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String sPath) {
		//如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// File normalizes away a trailing separator, so dirFile names the same directory with
			// or without it.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		//如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			// Unlike DeleteFolder, a missing path returns false here.
			return false;
		}
		boolean flag = true;
		//删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Children are removed depth first, recursing for subdirectories; the first failure stops
		// the loop, so if the second of three entries fails, the third and this directory are left
		// in place.
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) break;
			} //删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;
		//删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 删除指定目录下相应的文件
	 * 
	 * @param fileAbsolutePath 指定路径
	 * @param suffix 指定后缀
	 * @param fileNameNosuffix 指定文件名(不含后缀)
	 */
	@SuppressWarnings("unused")
	public static void delFileBySuffix(String fileAbsolutePath,String suffix,String fileNameNosuffix ) {
		File file = new File(fileAbsolutePath);
		// A path that does not exist does nothing; delete results are ignored.
		if (file.exists()) {
			File[] subFile = file.listFiles();
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				if (!subFile[iFileLength].isDirectory()) {
					String fileName = subFile[iFileLength].getName();
					// The name up to its last hyphen must equal fileNameNosuffix, and the trimmed,
					// lower-cased name must end with suffix, so only a lower-case suffix can
					// match: for "report" and ".pdf", "report-1.PDF" matches, "report-a-1.pdf"
					// does not (its prefix is "report-a"), and names without a hyphen are skipped.
					if(fileName.lastIndexOf("-") >= 0 && fileName.substring(0, fileName.lastIndexOf("-")).equals(fileNameNosuffix)){
						if(fileName.trim().toLowerCase().endsWith(suffix)){
							subFile[iFileLength].delete();
						}
					}
				}
			}
		}
	}
	/**
	 * Expands all files on a list including those in dirs
	 */
	public static Vector<File> expandFileList(String[] files, boolean inclDirs) {
		// A null array yields an empty vector.
		Vector<File> v = new Vector<File>();
		if (files == null) {
			return v;
		}
		for (int i = 0; i < files.length; i++) {
			v.add(new File(files[i]));
		}

		// The vector doubles as a work queue: v.size() grows as directory contents are appended,
		// so every nested directory is expanded in turn, breadth first. When inclDirs is false
		// each expanded directory is removed and i is stepped back so the shifted entry is not
		// skipped; for ["a"] with a holding f and d/g, the result is [f, g].
		for (int i = 0; i < v.size(); i++) {
			File f = v.get(i);
			if (f.isDirectory()) {
				File[] fs = f.listFiles();
				for (int n = 0; n < fs.length; n++) {
					v.add(fs[n]);
				}
				if (!inclDirs) {
					v.remove(i);
					i--;
				}
			}
		}
		return v;
	}
	/**
	 * 移动文件
	 * @param sourceFile 待移动文件（含路径）
	 * @param newPath    文件存放路径(若不存在则自动创建目录)
	 * @return
	 */
	public static String moveFile(String sourceFile,String newPath)
	{	if(!newPath.trim().endsWith(File.separator)){
			newPath = newPath.trim() + File.separator;
		}
		iscreateFileDirectory(newPath);
		File f_old = new File(sourceFile);
		// amendFileName picks a name not yet used in newPath, so an existing file is never
		// overwritten and the returned name may differ from the source name.
		String filename = amendFileName(newPath.trim(),f_old.getName());
		File f_new = new File(newPath.trim() +filename);
		// Returns the possibly amended name on success and the literal string "false" when
		// renameTo fails.
		if(f_old.renameTo(f_new))
		{
			return filename;
		}
		return "false";
	}
	
	/**
	 * 复制文件，以系统时间作为文件名存放在目标路径
	 * 
	 * @param sourceFile 源文件路径
	 * @param newPath    String
	 */
	public static String copyFile(String sourceFile,String newPath)
	{	
		File f_old = new File(sourceFile);
	
		if(!newPath.endsWith(File.separator))
			newPath = newPath + File.separator;
		// The new name is the current millisecond count followed by the source extension, so
		// "photo.jpg" becomes something like "<millis>.jpg".
		File f_new = new File(newPath.trim() +System.currentTimeMillis()+suffixOf(f_old.getName()));
		copyFile(f_old,f_new);
		// The returned path is built from strings and is returned whether or not the copy worked,
		// since copyFile(File, File) only prints its failures.
		return newPath.trim() +f_new.getName();
	}
	
	/**
	 * Returns the extension with its dot, taken from the last dot: "a.tar.gz" gives ".gz",
	 * "README" gives "" and ".profile" gives the whole name.
	 */
	private static String suffixOf(String name){
		int dot = name.lastIndexOf(".");
		return dot < 0 ? "" : name.substring(dot);
	}
	
	/**
	 * 复制文件，以指定的文件名在目标路径
	 * @param sourceFile 源文件路径
	 * @param newPath    String
	 * @param fileName   String
	 */
	public static String copyFile(String sourceFile,String newPath,String fileName)
	{	
		File f_old = new File(sourceFile);
		if(!newPath.endsWith(File.separator))
			newPath = newPath + File.separator;
		// The source extension is appended to fileName, so fileName is given without one: source
		// "x.png" with fileName "logo" gives "logo.png".
		File f_new = new File(newPath.trim() + fileName
			+ suffixOf(f_old.getName()));
		copyFile(f_old,f_new);
		return newPath.trim() +f_new.getName();
	}
	/**
	 * 复制文件 ，自动加上系统时间和提取文件名
	 * @param sourceFile
	 * @param newPath
	 * @param imageTempDeal
	 * @return
	 */
	public static String copyFile(String sourceFile,String newPath,boolean imageTempDeal)
	{
		File f_old = new File(sourceFile);
	
		if(!newPath.endsWith(File.separator))
			newPath = newPath + File.separator;
		File f_new = new File(newPath.trim() +System.currentTimeMillis()+suffixOf(f_old.getName()));
		copyFile(f_old,f_new);
		// The copied file, not the source, is handed to ImageHelper.ImageTempDeal, and only when
		// the flag is true.
		if(imageTempDeal)
			ImageHelper.ImageTempDeal(f_new);
		return newPath.trim() +f_new.getName();
	}
	/**
	 * Copies a file
	 */
	public static void copyFile(File sourceFile, File targetFile)
		{
		InputStream inStream= null;
		FileOutputStream fs=null;
		// A missing source does nothing and reports nothing.
		if (sourceFile.exists()){
			iscreateUpFileDirectory(targetFile.getPath());
			try {
			// createNewFile returns false without error when the target exists; the
			// FileOutputStream below then truncates it, so an existing target is overwritten.
			targetFile.createNewFile();
		    int byteread = 0;
		    inStream = new FileInputStream(sourceFile); // 读入原文件
		    fs = new FileOutputStream(targetFile);
		    // Copies in 5120-byte chunks, writing only the count read each time; a 12000-byte file
		    // is copied as 5120, 5120 and 1760 bytes.
		    byte[] buffer = new byte[5120];
		    while ((byteread = inStream.read(buffer)) != -1) {
		        	fs.write(buffer, 0, byteread);
		    	}
		    inStream.close();
		    fs.close();
		 	} catch (IOException e) {
			
		        	e.printStackTrace();
		 	} finally {
				// These closes also run after an exception in mid-copy; closing an already closed
				// file stream has no effect.
				try { if (inStream != null) inStream.close(); } catch (IOException e) { e.printStackTrace(); }
				try { if (fs != null) fs.close(); } catch (IOException e) { e.printStackTrace(); }
		 	}
		
	      }
		}
	

	/**
	 * 复制整个目录的内容
	 * @param sourceDir  待复制目录的目录名
	 * @param targetDir   目标目录名
	 */
	public static void copyDirectiory(String sourceDir,String targetDir)	{
	//新建目标目录
	if((!targetDir.endsWith("\\"))&&(!targetDir.endsWith("/")))
		targetDir=targetDir + File.separator;
	// Each path gets a trailing separator unless it already ends in / or \, so child names can be
	// appended directly.
	if((!sourceDir.endsWith("\\"))&&(!sourceDir.endsWith("/")))
		sourceDir=sourceDir+File.separator;
	(new File(targetDir)).mkdirs();
	//获取源文件夹当前目录下的文件或目录
	File[] file = (new File(sourceDir)).listFiles();
	// Regular files are copied with copyFile(File, File) and subdirectories are copied by
	// recursion, whose mkdirs call creates each target subdirectory; entries that are neither are
	// skipped.
	for (int i = 0; i < file.length; i++) {
		if (file[i].isFile()) {
		//源文件
		File sourceFile=file[i];
		//目标文件
		File targetFile= new File(new File(targetDir).getAbsolutePath() +File.separator+file[i].getName());
		copyFile(sourceFile,targetFile);
		}
		if (file[i].isDirectory()) {
		//准备复制的源文件夹
		String dir1=sourceDir + file[i].getName();
		//准备复制的目标文件夹
		String dir2=targetDir +file[i].getName();
		copyDirectiory(dir1, dir2);
		}
	}
	}

	/**
	 *自动建立路径的上级目录 
	 * @param folderPath
	 * @return
	 */
	public static Boolean iscreateUpFileDirectory(String folderPath)
	{
		try {
			File myFolderPath = new File(folderPath);
			if (!myFolderPath.exists()) {
				// Only a path that does not exist yet returns the mkdirs result; an existing path
				// returns false. A bare name has no parent, and the NullPointerException this
				// raises is caught below, giving false.
				return myFolderPath.getParentFile().mkdirs();
			}
			} catch (Exception e) {
			e.printStackTrace(); 
			}
		return false;
	}

	
	/**
	 * 自动建立路径的目录 
	 * @param path 文件路径
	 * @return
	 */
	public static File getFile(String path){
		// Creates missing parent directories and an empty file when the path does not exist, and
		// returns the File either way; a createNewFile failure is only printed.
		File file = new File(path);
		if(file != null && !file.exists()){
				file.getParentFile().mkdirs();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return file;
	}
	
	/**
	 * 自动建立路径的目录 
	 * @param path
	 * @return
	 */
	public static Boolean iscreateFileDirectory(String path){
		File file = new File(path);
		if(file != null && !file.exists()){
			// true means the path was absent and mkdirs was attempted; the mkdirs result is not
			// checked, so true does not prove the directory exists. An existing path returns
			// false, even if it is a regular file.
			file.mkdirs();
			return true;
		}
		return false;
	}

	/**
	 * 获取本机所有的盘符
	 * @return
	 */
	public static File[] fileDrivedisc(){
		// Returns the file system roots, such as drive letters on Windows or "/" on Unix.
		return File.listRoots();
	}

	/**
	 * 获得文件所在目录的路径
	 * @param file
	 * @return
	 */
	public static String getFilePath(String file){
		// Keeps everything before whichever of / or \ comes last: "C:\a\b.txt" gives "C:\a". A
		// path with neither makes this substring(0, -1), which throws
		// StringIndexOutOfBoundsException.
		String result = file.substring(0, Math.max(file.lastIndexOf("/"), file.lastIndexOf("\\")));
		if (file.substring(2, 3)=="/"){
			result=file.substring(0, file.lastIndexOf("/"));
		}else if (file.substring(2, 3)=="\\"){
			result=file.substring(0, file.lastIndexOf("\\"));
		}
		return	result;
	}
	
	/**
	 * 移动文件
	 * @param sourceFile 待移动文件（含路径）
	 * @param newPath    文件存放路径(若不存在则自动创建目录)
	 * @return
	 */
	public static String moveFileNotAmendFileName(String sourceFile,String newPath){
		if(!newPath.trim().endsWith(File.separator)){
			newPath = newPath.trim() + File.separator;
		}
		iscreateFileDirectory(newPath);
		File f_old = new File(sourceFile);
		String filename = f_old.getName();
		File f_new = new File(newPath.trim() +filename);
		// Unlike moveFile, the source name is kept unchanged and the source must exist; both
		// failures return "false".
		if(f_old.exists()){
			if(f_old.renameTo(f_new)){
				return filename;
			}else{
				return "false";
			}
		}else{
			return "false";
		}
	}
	
	/**
	 * 因为文件有重名的情况，文件名要改变
	 * @param path 文件存放路径
	 * @param filename 文件名
	 * @return
	 */
	public static String amendFileName(String path,String filename){
		// Loops until path + filename is free, so path must end with a separator. A base ending in
		// a digit has that digit incremented; otherwise "0" is appended: "a.txt" becomes "a0.txt",
		// then "a1.txt" through "a9.txt"; "a9" gives "a" + 10 = "a10.txt", and "a10" then gives
		// "a11.txt".
		while(new File(path+filename).exists()){
			String fileName1 = suffixOf(filename);    //文件后缀
			String fileName0 = filename.substring(0, filename.length() - fileName1.length()); //不包括后缀的名字
			int j;
			// Only the last character is read, which is why counters past 9 grow as in the example
			// above.
			String last = fileName0.substring(fileName0.length()-1, fileName0.length());
			try{	
				j = Integer.parseInt(last);
				filename = fileName0.substring(0, fileName0.length()-1)+ ++j +fileName1;
			}catch(NumberFormatException e) {
				filename = fileName0 + 0 +fileName1;
			}
		}
		return filename;
	}
	/**
	 * 获取指定目录下相应的文件名列表
	 * @param fileAbsolutePath 指定路径
	 * @param suffix 指定后缀
	 * @param fileNameNosuffix 指定文件名(不含后缀)
	 */
	@SuppressWarnings("unused")
	public static Vector<String> GetFileNameBySuffix(String fileAbsolutePath,String suffix,String fileNameNosuffix ){
		Vector<String> vecFile = new Vector<String>();	
		File file = new File(fileAbsolutePath);
		if (file.exists()) {
			File[] subFile = file.listFiles();
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				if (!subFile[iFileLength].isDirectory()) {
					String fileName = subFile[iFileLength].getName();
					// Uses the same hyphen-prefix and lower-case suffix rule as delFileBySuffix,
					// but it collects matching names instead of deleting them.
					if(fileName.lastIndexOf("-") >= 0 && fileName.substring(0, fileName.lastIndexOf("-")).equals(fileNameNosuffix)){
						if (fileName.trim().toLowerCase().endsWith(suffix)) {
							vecFile.add(fileName);
						}
					}
				}
			}
		}
		return vecFile;
	}
	
	/**
	 * 获取相对路径
	 * @param fileAbsolutePath 当前文件名
	 * @param relativeFileAbsolutePath 相对文件名
	 */
	@SuppressWarnings("unused")
	public static String getRelativePath(String fileAbsolutePath,String relativeFileAbsolutePath) {
		File file = new File(fileAbsolutePath);
		File files = new File(relativeFileAbsolutePath);
		String relativePath="";
		// Climbs the parents of fileAbsolutePath until one spells exactly
		// relativeFileAbsolutePath, prepending each directory name: for "/r/a/b/x.txt" and "/r"
		// the result is "a/b/", and it is "" when the file sits directly in the base. If the base
		// is not an ancestor, getParent() eventually returns null and equals throws
		// NullPointerException.
		while (!file.getParent().equals(files.getPath())) {
			file=file.getParentFile();
			relativePath=file.getName()+File.separator+relativePath;
	    }
		return relativePath;
	}
	
	
	/**
	 * 验证文件类型
	 * @param suffix
	 * @return
	 */
	public static boolean checkFileType(String suffix){
		//Flex Paper
		if(checkFileTypeForFlexPaper(suffix)!=false){
			// Accepts anything that checkFileTypeForFlexPaper or checkFileTypeForMediaElement
			// accepts; the image check is not consulted.
			return true;
			//Windows Media Element
		}else if(checkFileTypeForMediaElement(suffix)!=false){
			return true;
		}
		return false;
	}
	/**
	 * 验证文件Flex Paper类型
	 * @param suffix
	 * @return
	 */
	public static boolean checkFileTypeForFlexPaper(String suffix){
		// These checks use contains and are case-sensitive, so "docx" and "xlsx" match because
		// they contain "doc" and "xls", while "PDF" does not match.
		if (suffix.contains("pdf")) {
			return true;
		}else if(suffix.contains("swf")){
			return true;
		}else if(checkFileTypeForOpenOffice(suffix)){
			return true;
		}
		return false;
	}
	/**
	 * 图片类型
	 * @param suffix
	 * @return
	 */
	public static boolean checkFileTypeForImage(String suffix){
		if (suffix.contains("jpg")) {
			return true;
		}else if(suffix.contains("gif")){
			return true;
		}else if(suffix.contains("png")){
			return true;
		}else if(suffix.contains("psd")){
			return true;
		}else if(suffix.contains("bmp")){
			return true;
		}
		return false;
	}
	/**
	 * 验证文件Windows Media Element类型
	 * @param suffix
	 * @return
	 */
	public static boolean checkFileTypeForMediaElement(String suffix){
		if (suffix.contains("wmv")){
			return true;
		}
		return false;
	}
	/**
	 * 验证文件openoffice类型
	 * @param suffix
	 * @return
	 */
	public static boolean checkFileTypeForOpenOffice(String suffix){
		if (suffix.contains("doc")) {
			return true;
		}else if(suffix.contains("ppt")){
			return true;
		}else if(suffix.contains("xls")){
			return true;
		}else if(suffix.contains("odt")){
			return true;
		}else if(suffix.contains("ods")){
			return true;
		}else if(suffix.contains("odp")){
			return true;
		}
		return false;
	}
	/**
	 * 根据文件的大小，转换成相应的显示
	 * @param fileSize 文件的大小
	 * @return
	 */
	public static String convertFileSize(long fileSize){
		 // Splits the value into binary GB, MB, KB and byte remainders and skips zero parts: 1536
		 // gives "1KB 512Byte", and 1048576 gives "1MB " with a trailing space. Zero is handled
		 // separately because every part would otherwise be empty.
		 if(fileSize!=0L){
			long GB=fileSize/(1024*1024*1024);
			long MB=fileSize/(1024*1024)-GB*1024;
			long KB=fileSize/1024-GB*1024*1024-MB*1024;
			long Byte=fileSize-GB*1024*1024*1024-MB*1024*1024-KB*1024;
			StringBuffer fileSizeOut = new StringBuffer();
			fileSizeOut.append(GB==0?"":GB+"GB "); 
			fileSizeOut.append(MB==0?"":MB+"MB ");
			fileSizeOut.append(KB==0?"":KB+"KB ");
			fileSizeOut.append(Byte==0?"":Byte+"Byte");
			return fileSizeOut.toString();
		}else{
			return "0Byte";
		}
	}
	/**
	 * 将大文件按行拆分成多个小文件
	 * 
	 * @param file
	 * @param outputpath
	 * @throws IOException 
	 */
	public static void splitToSmallFiles(File file,String outputpath) throws IOException{
		int filePointer = 0;
		// Chunk threshold in bytes, measured with the platform default charset.
		int MAX_SIZE = 10*1024;//每段长度 
		BufferedWriter writer = null;
		BufferedReader reader = new BufferedReader(new FileReader(file));  
		StringBuffer buffer = new StringBuffer();
		try {
		String line = reader.readLine();
		while(line!=null){
			buffer.append(line).append("\r\n");
			// A chunk is written once the buffer reaches 10240 bytes, so chunks end on line
			// boundaries and can exceed the threshold by up to one line; files are named
			// outputpath + "output" + n + ".txt", so outputpath needs a trailing separator.
			if(buffer.toString().getBytes().length>=MAX_SIZE){
				writer = new BufferedWriter(new FileWriter(outputpath+"output"+filePointer+".txt"));
				writer.write(buffer.toString());
				writer.close();
				filePointer++;
				buffer = new StringBuffer();
			}
			line = reader.readLine();
		}
		// The remaining buffer is always written as a last file, which is empty when the input is
		// empty or ended exactly at a flush.
		writer = new BufferedWriter(new FileWriter(outputpath+"output"+filePointer+".txt"));
		writer.write(buffer.toString());
		writer.close();
		} finally {
			// The nested finally still closes the reader if closing the writer throws.
			try {
				if (writer != null) writer.close();
			} finally {
				reader.close();
			}
		}
	}
	/**
	 * Cache for getClassPath, shared by every caller.
	 */
	public static String path = null;
	/**
	 * 返回程序目录bin
	 */
	public static String getServiceBinPath(){
		// Returns the JVM working directory from user.dir.
		return System.getProperty("user.dir");
	}
	
	/**
	 * @param clazz
	 */
	public static String getThisClassPath(final Class<?> clazz){
		// getResource("") resolves the directory of clazz's package and returns it as a URL
		// string.
		return  clazz.getResource("").toString();
	}
	
	/**
	 * 获取基准资源目录
	 * @return 以文件分隔符结尾的路径，结果会被缓存
	 */
	public static String getClassPath(){
		// Uses loader.path when that property is set, otherwise the classpath root URL; the
		// finished value is cached in path.
		if(path != null) return path;
		try {
			path = System.getProperty("loader.path");
			if (path == null) {
				path =  FileHelper.class.getResource("/").toString();
			}
			// Strips "file:/": "file:/C:/app/classes/" becomes "C:/app/classes/", and on Unix
			// "file:/opt/app/classes/" becomes "opt/app/classes/", whose leading slash is restored
			// below.
			if (path.startsWith("file:/")) {
				// java
				path = path.substring(6, path.length());
			}
			// For a jar URL the part before ".jar!" is kept and given a separator, so the result
			// is the jar path without its ".jar" extension, ending in a separator.
			if (path.startsWith("jar:file:/")) {
				// jar
				path = path.substring(10, path.length());
				if (path.contains(".jar!")) {
					path = path.split(".jar!")[0];
					path = path + File.separator;
				}
			}
			// Turns escapes such as %20 back into characters.
			path =  URLDecoder.decode(path,"UTF-8");
			// A colon is taken as a Windows drive letter; any other path gets a leading separator
			// to make it absolute.
			if (!path.contains(":")) {
				path = File.separator + path;
			}
			
			if (!path.endsWith("/") && !path.endsWith("\\")) {
				path = path + File.separator;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Maps test-classes onto classes and collapses double slashes; the value cached is this
		// rewritten one.
		return path=path.replace("test-classes", "classes").replaceAll("//","/");
	}
	
	public static String libPath = null;
	public static String getLibPath(){
		if(libPath != null)return libPath;
		// Replaces "classes" with "lib", so "/opt/app/WEB-INF/classes/" becomes
		// "/opt/app/WEB-INF/lib/".
		libPath = getClassPath().replace("classes", "lib").replaceAll("//","/");
		File file = new File( libPath);
		if (!file.exists()) {
			try {
				// Otherwise searches under the class path, with "classes" removed, for a WEB-INF
				// directory and uses its lib child; any exception, including a null search result,
				// returns null.
				libPath = findDirectory(new File(getClassPath().replace("classes", "")), "WEB-INF").getPath()+File.separator + "lib"+File.separator;
			} catch (Exception e) {
				return null;
			}
		}
		return libPath;
	}
	
	/**
	 * 在指定目录下查找指定文件夹
	 * @param file 搜索目录
	 * @param directoryName 所查找的文件夹名
	 */
	public static File findDirectory(File file, String directoryName) {
	    // Depth first, this checks the start directory, then each child's name before descending
	    // into it, and returns the first directory with that exact name or null. listFiles has no
	    // fixed order, so when there are several matches the one returned can vary.
	    if (file.isDirectory()) {
	        if(file.getName().equals(directoryName)){
	            return file;
	        }
	        for (File fileTemp : file.listFiles()) {
	            if (fileTemp.isDirectory()) {
	                if(fileTemp.getName().equals(directoryName)){
	                    return fileTemp;
	                }
	                fileTemp = findDirectory(fileTemp, directoryName);
	                if (fileTemp != null) {
	                    return fileTemp;
	                }
	            }
	        }
	    }
	    return null;
	}
	
	/**
	 * 在指定目录下查找指定文件名开头的文件列表
	 * @param baseDirName 搜索目录
	 * @param targetStartWithFileName 所查找的文件名开头
	 */
	public static List<File> findFiles(String baseDirName, String targetStartWithFileName) {
		List<File> fileList = new ArrayList<File>();
		findFiles(baseDirName, targetStartWithFileName, fileList);
		return fileList;
	}
	
	/**
	 * Appends to the caller's list every regular file at any depth whose name starts with the
	 * prefix; an empty prefix matches all files, and a base that is not a directory prints a
	 * message and adds nothing.
	 */
	public static void findFiles(String baseDirName, String targetStartWithFileName, List<File> fileList) {
		File baseDir = new File(baseDirName);
		if (!baseDir.exists() || !baseDir.isDirectory()) {
			System.out.println("文件查找失败：" + baseDirName + "不是一个目录！");
			return;
		}
		String tempName = null;
		File[] files = baseDir.listFiles();
		for(int i=0;i<files.length;i++){
			File tempFile = files[i];
			if(tempFile.isDirectory()){
				findFiles(tempFile.getAbsolutePath(), targetStartWithFileName, fileList);
			}else if(tempFile.isFile()){
				tempName = tempFile.getName();
				if(tempName.startsWith(targetStartWithFileName)){
					fileList.add(tempFile);	
				}
			}
		}
	}
	
	/**
	 * @param fileName 资源文件名(目录分隔符只能使用斜杠"/")
	 * @return
	 */
	public static InputStream getClassPathInputStream(String fileName){
		// ClassLoader lookup is relative to the classpath root, so no leading slash is used; it
		// returns null when the resource is not found, and the caller must close the stream.
		return FileHelper.class.getClassLoader().getResourceAsStream(fileName);
	}
	/**
	 * 将路径中的反斜杠转成斜杠
	 * 
	 * @param string
	 * @return
	 */
	public static String checkpath(String string){ 
		// The regex "\\\\" matches one backslash, so "a\b\c" becomes "a/b/c".
		return string.replaceAll("\\\\", "/");
	}
	
	/**
	 *按照最后修改时间，查找文件列表 
	 * @param dateStr  只保留在此时间之后修改的文件
	 * @param includeFiles  需要包含的目录或文件，优先于排除条件
	 * @param removeFiles 需要排除的目录，如果本身被包含的要包含在内
	 * @return
	 */
	public static List<File> getFileListByModifiedTime(String filepath,String dateStr,File[] includeFiles,File[] removeFiles){
		long dateTime = DateTimeHelper.parseToDate(dateStr).getTime();
		File file = new File(filepath);
		return getFileListByModifiedTime( file,dateTime, includeFiles, removeFiles);
	}
	/**
	 *按照最后修改时间，查找文件列表 
	 * @param dateTime  只保留在此时间之后修改的文件
	 * @param includeFiles  需要包含的目录或文件，优先于排除条件
	 * @param removeFiles 需要排除的目录，如果本身被包含的要包含在内
	 * @return
	 */
	public static List<File> getFileListByModifiedTime(File file,long dateTime,File[] includeFiles,File[] removeFiles){
		List<File> files = new ArrayList<File>(); 
		// Recurses into directories; a regular file is kept only when its last-modified time is
		// strictly after dateTime.
		if(file.isDirectory()){
			String[] filelist = file.list();
			for (int i = 0; i < filelist.length; i++) {
				File Ifile = new File(file.getPath() + File.separator + filelist[i]);
				files.addAll(getFileListByModifiedTime(Ifile, dateTime, includeFiles, removeFiles));
			}
		}
		else{
			long modifiedTime = file.lastModified();
			Date date = new Date(modifiedTime);
			boolean isInclude = true;
			if(dateTime < date.getTime()){
				String path = file.getPath();
				// A path containing any remove path as a substring is dropped, unless it also
				// contains an include path: with remove "/src" and include "/src/keep",
				// "/src/keep/a.java" is kept and "/src/b.java" is dropped.
				for (File removeFile : removeFiles) {
					if(path.contains(removeFile.getPath())){
						isInclude = false;
					}
				}
				for (File includeFile : includeFiles) {
					if(path.contains(includeFile.getPath())){
						isInclude = true;
					}
				}
				if(isInclude){
					files.add(file);
				}
			}
		}
		return files;
	}
	/**
	 *按照最后修改时间，查找文件列表 
	 * @param dateStr  只保留在此时间之后修改的文件
	 * @param includeFiles  需要包含的目录或文件，优先于排除条件
	 * @param removeFiles 需要排除的目录，如果本身被包含的要包含在内
	 * @return
	 */
	public static List<File> getFileListByModifiedTime(String dateStr,File[] includeFiles,File[] removeFiles){
		List<File> files = new ArrayList<File>(); 
		List<File> includeList = new ArrayList<File>();
		//假设小的路径再包含大的路径
		String path = includeFiles[0].getAbsolutePath();
		System.out.println("排除：");
		for (File file : removeFiles) {
			System.out.println(file.getPath());
		}
		System.out.println("包含：");
		for (File file : includeFiles) {
			System.out.println(file.getPath());
			// Narrows the search root to an include entry whose absolute path is contained in the
			// first one's: for "/p/a/b" then "/p/a", the root becomes "/p/a".
			if(path.contains(file.getAbsolutePath())){
				path = file.getPath();
			}
		}
		// Only include entries lying under some remove entry are passed down, since they are
		// needed only to override exclusions; an entry under several remove paths is added more
		// than once, which does not change the result.
		for (File file : includeFiles) {
			for (File removeFile : removeFiles) {
				if(file.getPath().contains(removeFile.getPath())){
					includeList.add(file);
				}
			}
		}
		System.out.println("拷贝：");
		files.addAll(getFileListByModifiedTime(path, dateStr, includeList.toArray(new File[0]), removeFiles));
		return files;
	}
}

/*
 * Copies one file to another path, either through NIO channels or through a byte-stream loop.
 * copyFile checks that the source is an existing regular file and prepares the target location. It
 * then passes both File objects to copyFileWithChannel; the stream variant can be called on its
 * own. Every method reports the outcome as a boolean instead of throwing.
 */
package com.milavan.sdk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static final String TAG = "FileUtils";

	/**
	 * 复制文件
	 * @param srcFileName 源文件
	 * @param distFileName 目标文件
	 * @param delete 是否删除已经存在的文件
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String srcFileName,String distFileName,boolean delete){

		File srcFile = new File(srcFileName);
		if(!srcFile.exists()){
			Log.e(TAG,"源文件："+srcFileName+"不存在！");
			return false;
		}else if(!srcFile.isFile()){
			Log.e(TAG,"复制文件失败，源文件："+srcFileName+"不是一个文件！");
			return false;
		}

		File distFile = new File(distFileName);
		// An existing target is deleted only when delete is true; otherwise FileOutputStream later
		// truncates it before writing.
		if(distFile.exists()){
			if(delete){
				new File(distFileName).delete();
			}
		}else{
			// Parent directories are created only for a target that does not exist yet, and a
			// failed mkdirs returns false before any copy.
			if(!distFile.getParentFile().exists())
				if(!distFile.getParentFile().mkdirs()){
					return false;
				}
		}
		return copyFileWithChannel(srcFile,distFile);
	}

	public static boolean copyFileWithChannel(File srcFile,File distFile){

		FileChannel fileInChannel = null;
		FileChannel fileOutChannel = null;
		try {
			fileInChannel = new FileInputStream(srcFile).getChannel();
			fileOutChannel = new FileOutputStream(distFile).getChannel();
			// Copies from position 0 for the source size measured at this moment.
			fileOutChannel.transferFrom(fileInChannel, 0,fileInChannel.size());
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}catch (IOException e){
			e.printStackTrace();
			return false;
		} finally {
			if(fileInChannel!=null) {
				try {
					fileInChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutChannel!=null)
				try {
					fileOutChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public static boolean copyFileWithStream(File srcFile,File distFile){

		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
		    fileInputStream = new FileInputStream(srcFile);
			fileOutputStream = new FileOutputStream(distFile);

			// Reads 1 KB at a time until read returns -1, so a 2500-byte file is written as 1024,
			// 1024 and 452 bytes.
			byte[] buffer=new byte[1024];
			int i=0;
			while(true){
				i=fileInputStream.read(buffer);
				if(i==-1)
					break;
				fileOutputStream.write(buffer, 0, i);
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}catch (IOException E){
			return false;
		} finally {
			try {
				if(fileOutputStream!=null)
				fileOutputStream.close();
				if(fileInputStream!=null)
					fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}

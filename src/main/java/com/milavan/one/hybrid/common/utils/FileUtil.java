/*
 * Filesystem helpers: one builds directories under the app's internal files directory, two copy
 * one file to another, and one reads a whole file as text. copyFile checks the source and prepares
 * the destination, then hands the byte transfer to copyFileWithChannel. copyFileWithStream is a
 * buffered alternative that gives the same boolean result. Failures show up as return values and
 * log output. The only exception thrown on purpose is the IllegalArgumentException from
 * checkAndCreatePath.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtil {
    public static final String TAG = "FileUtil";

    /**
     * @param path     path 目录，或者file全路径，目录时以"/"结尾
     * @param isFilePath path 区分是否file全路径（以"/"结尾表示只是路径，不允许是文件），默认路径
     */
    public static void checkAndCreatePath(Context context, String path, boolean isFilePath) throws IllegalArgumentException{
        // Paths are taken relative to context.getFilesDir() and are expected to start with "/".
        // Example with isFilePath true: "/a/b/c.txt" is cut to "/a/b". If files/a/b is missing,
        // the method recurses on "/a", which recurses on "", and that call returns at the empty
        // check. Then files/a is created, followed by files/a/b.
        if(TextUtils.isEmpty(path)){
            return ;
        }

        if(path.endsWith("/")){
//            file全路径，以"/"结尾，抛出异常
            if(isFilePath){
                throw new IllegalArgumentException("path  end  with / ,and has no file name");
            }
//            默认其是目录
            path = path.substring(0,path.length()-1);
//            默认末尾去除"/"的是目录或文件，均可能包含"/"，所以去掉末尾的"/"
        }else if(isFilePath){
//            判断是否是文件，是则去掉文件部分，只取目录部分
            path = path.substring(0,path.lastIndexOf("/"));
        }

        // Reached when the input is "/" alone, or "/c.txt" with isFilePath true, since both become
        // empty after trimming.
        if(TextUtils.isEmpty(path)){
            return ;
        }
//        增加前缀，绝对路径，通过context获取存放位置
        String indexPath = context.getFilesDir().getAbsolutePath() + path;
        File indexFile = new File(indexPath);
        // An existing entry stops the recursion, so its ancestors are not checked.
        if(indexFile.exists()){
            return ;
        }

//        父级递归创建
        checkAndCreatePath(context,path.substring(0,path.lastIndexOf("/")),false);
//        当前文件（夹）不存在，并且父级文件夹已经存在了。进行创建
        indexFile.mkdirs();
    }

    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath,boolean overWrite) {
        // Returns false without copying in three cases: the source is missing, the source is not a
        // regular file, or the destination exists and overWrite is false.
        File oldFile = new File(oldPath);
        if(!oldFile.exists()){
            Log.e(TAG, "源文件："+oldPath+"不存在！");
            return false;
        }else if(!oldFile.isFile()){
            Log.e(TAG, "复制文件失败，源文件："+oldPath+"不是一个文件！");
            return false;
        }

        File newFile = new File(newPath);
        // With overWrite true the existing destination is deleted first. Parent directories are
        // only created when the destination did not exist, because an existing file already has
        // its parent.
        if(newFile.exists()){
            if(overWrite){
                new File(newPath).delete();
            }else{
                return false;
            }
        }else if (!newFile.getParentFile().exists()) {
            boolean success = newFile.getParentFile().mkdirs();
            if(!success){
                return false;
            }
        }

        return copyFileWithChannel(oldFile,newFile);
    }

    /**
     * Copies the whole source in one transferFrom call, sized by the source channel's length.
     * Returns true when no IOException occurs; otherwise it prints the stack trace and returns
     * false.
     */
    public static boolean copyFileWithChannel(File oldFile,File newFile){
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(oldFile).getChannel();
            outputChannel = new FileOutputStream(newFile).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed in its own try, so a failed close on the input still lets the
            // output be closed.
            if(inputChannel!=null){
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outputChannel!=null){
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 通过字节流复制文件，失败时返回false
     */
    public static boolean copyFileWithStream(File oldFile, File newFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // copied marks a finished read/write loop. The finally block closes the streams only when
        // copying failed, and the success path closes them after the try.
        boolean copied = false;
        try {
            inputStream = new FileInputStream(oldFile);
            outputStream = new FileOutputStream(newFile);
            int byteRead = 0;
            byte[] buffer = new byte[1024];
//            读取全部交给流自己判断，直到-1
            while ((byteRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
            copied = true;
        } catch (IOException e) {
//            失败只通过返回值体现
        } finally {
            if (!copied) {
                try {
                    if (outputStream != null){
                        outputStream.close();
                    }
                    if(inputStream!=null){
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!copied) {
            return false;
        }
        try {
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }


    public static String loadLocalFile(String filePath,Context context) {
        // context is only checked for null and is not otherwise used. Returns null for null
        // arguments, an empty string when opening or reading fails, and otherwise the file text
        // decoded with the platform default charset.
        if (filePath == null || context == null){
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            // available() only sizes the builder's initial capacity; the loop reads until the
            // reader stops returning characters.
            StringBuilder stringBuilder = new StringBuilder(inputStream.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buf = new char[2048];
            int r;
            while ((r = reader.read(buf)) > 0) {
                stringBuilder.append(buf, 0, r);
            }
            // Closing the reader also closes inputStream, so the close in finally acts on a stream
            // that is already closed.
            reader.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            Log.e(TAG,e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG,e);
                }
            }
        }
        return "";
    }

}

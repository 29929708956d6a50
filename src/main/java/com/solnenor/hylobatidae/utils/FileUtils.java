/*
 * Local file helpers built on java.io.File: deleting a file or a directory tree, checking or
 * creating a folder, summing sizes, and copying a file or an input stream to a path. It also
 * measures a cache folder on a background thread and stores the result in the app data store under
 * StoragePaths.CACHE_SIZE. Failures show up as a false return or a printed stack trace rather than
 * an exception.
 */
package com.solnenor.hylobatidae.utils;

import com.solnenor.hylobatidae.app.MApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    /**
     * 删除单个文件
     *
     * @param filePath
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // The result is set by this test alone, so true means the path was an existing regular
        // file when checked.
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 递归删除文件夹
     *
     * @param filePath
     */
    public static boolean deleteFileOrDir(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除一个文件夹
     *
     * @param path
     */
    private static boolean deleteDirectory(String path) {//绝对路径
        //防止路径最后没有加/
        //file.separator 系统分隔符
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        // Children are removed depth first. The loop stops at the first child that fails and
        // leaves the directory itself in place, so part of the tree can remain.
        boolean flag = true;
        //删除文件夹下的所有文件和文件夹
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        if (dir.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测文件夹是否存在
     *
     * @param dirName        完整路径
     * @param isCreateFolder 如果不存在是否创建
     */
    public static boolean exists(String dirName, boolean isCreateFolder) {
        boolean flag = true;
        File file = new File(dirName);
        // An existing file or directory counts as existing. With isCreateFolder, flag turns false
        // if mkdirs fails or throws.
        if (!file.exists()) {
            if (isCreateFolder) {
                try {
                    flag = file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 递归求取目录大小（字节）
     */
    public static long getDirSizeByte(File file) {
        // Recurses into each subdirectory and adds up file lengths, e.g. a folder with a 100-byte
        // file and a subfolder holding a 50-byte file gives 150.
        long size = 0;
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSizeByte(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    /**
     * 检测文件夹是否存在，如果不存在则尝试创建文件夹
     */
    public static boolean exists(String dirName) {
        return exists(dirName, true);
    }

    public static void copyFile(String path, String destPath) {
        try {
            // A missing source does nothing, and an existing destination is overwritten. Any I/O
            // error is printed and swallowed, so the caller gets no sign of failure.
            if (new File(path).exists()) {// 检测文件是否存在
                try (InputStream inStream = new FileInputStream(path);// 读入原文件
                     FileOutputStream fs = new FileOutputStream(destPath)) {

                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {// 开始复制文件
                        fs.write(buffer, 0, length);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将输入流写到指定路径下的文件
     *
     * @param input
     * @param path  文件地址
     */
    public static void writeStreamToFile(InputStream input, String path) {
        // Closes input, also on an error, so callers must not reuse it.
        try (InputStream in = input; FileOutputStream fs = new FileOutputStream(path)) {
            byte[] buffer = new byte[1444];
            int length;
            // input and in are the same stream, which is read to end-of-stream before both it and
            // the file are closed.
            while ((length = input.read(buffer)) != -1) {// 开始复制文件
                fs.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void calculateCacheSize(final String dirPath) {
        // The work runs on a new thread, so the call returns at once and CACHE_SIZE is updated
        // only when the thread finishes; readers may see the previous value until then.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                long size = 0;
                File f = new File(dirPath);
                // Only the folder's direct entries are summed, without descending into subfolders.
                // A missing path leaves size 0, which is stored as "0KB".
                if (f.exists() && f.isDirectory()) {
                    File[] files = f.listFiles();
                    for (int i = 0; i < f.listFiles().length; i++) {
                        size += files[i].length();
                    }
                }
                // Above 1,048,576 bytes the size is divided by 1000 twice, e.g. 2,500,000 gives
                // "2MB"; otherwise it is divided by 1000 once, e.g. 800,000 gives "800KB". Both
                // truncate.
                if (size > 1024 * 1024) {
                    MApplication.getDataStore().put(StoragePaths.CACHE_SIZE, size / 1000 / 1000 + "MB");
                } else {
                    MApplication.getDataStore().put(StoragePaths.CACHE_SIZE, size / 1000 + "KB");
                }
            }
        };
        mThread.start();
    }

}

/*
 * Reads a text file from the app's assets into one string through a single shared instance.
 * setContext must be called before readAsset. Every read reuses one buffer and clears it first, so
 * the returned string holds only the latest file.
 */
package com.solnenor.hylobatidae.utils.json;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * asset文件读取的辅助工具类
 */
public class AssetReader {
    protected Context context;
    protected StringBuffer buffer = new StringBuffer();

    // 单例
    private static AssetReader instance = new AssetReader();
    // 隐藏无参构造方法,达到单例的目的
    private AssetReader() {}

    public void setContext(Context context) {
        this.context = context;
    }

    public static AssetReader getInstance() {
        return instance;
    }

    /**
     * 从assets目录中读取指定文件
     *
     * @param fileName 文件名
     * @return fileName对应的文件内容
     */
    public String readAsset(String fileName) {
        // On any error the stack trace is printed and the text read so far is returned, which is
        // empty if the file could not be opened.
        try {
            if (buffer.length() > 0)
                buffer.delete(0, buffer.length());
            InputStream is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and joined without separators: the lines {, "a": 1 and }
                // become {"a": 1}, so words split across lines run together.
                buffer.append(line.trim());
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

}

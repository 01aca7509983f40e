/*
 * Fetches content over HTTP with HttpURLConnection, adding a referer header to each request.
 * download returns the content as a string, while downFile saves it to a file. downFile calls
 * getInputStreamFromURL, which stores the Content-Length in fileLength and keeps the stream in the
 * inputStream field. writeToSDFromInput then copies that stream into a file, counting bytes in
 * downloadedFileLength and recording IO errors in writeFailed. Because this state lives in
 * instance fields, one instance should run one download at a time, in that call order.
 */
package com.pribevo.http;

import android.os.Handler;
import android.util.Log;

import com.pribevo.utils.FileManager;
import com.pribevo.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    private URL url = null;
    private InputStream inputStream = null;

    /**
     * getContentLength gives -1 when the server sends no length.
     */
    private int fileLength = 0;
    private int downloadedFileLength = 0;
    private boolean writeFailed = false;

    /**
     * 根据url获取服务器的文件大小
     */
    public static long getServerFileSize(String spec) {
        // Stays 0 when the URL is malformed or the connection fails. A missing length header
        // yields -1, so the caller sees 0 for a failure and -1 for an unknown size. Only the
        // response headers are used before disconnecting.
        long lenght = 0;
        try {
            URL u = new URL(spec);
            HttpURLConnection urlcon = (HttpURLConnection) u
                    .openConnection();
            urlcon.setRequestProperty("referer", "http://referer.example");
            lenght = urlcon.getContentLength();
            urlcon.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lenght;
    }

    /**
     * 根据URL下载文件，将内容以字符串形式返回
     */
    public String download(String urlStr) {
        // Each line gets "\n" appended, so the result ends with a newline and any "\r\n" endings
        // become "\n". On failure, whatever was read so far is returned, which may be an empty
        // string. With no charset given, InputStreamReader decodes using the platform default.
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            url = new URL(urlStr);
            HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setRequestProperty("referer", "http://referer.example");
            bufferedReader = new BufferedReader(new InputStreamReader(
                    urlCon.getInputStream()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 根据URL下载文件并保存到指定路径，成功返回0，失败返回-1
     */
    public int downFile(String remoteURL, String savePath, String fileName, Handler handler) {
        int i = -1;
        File file = null;
        try {
            FileManager fileUtils = new FileManager();
            LogUtil.v("savepath:" + savePath + ",fileName:" + fileName + ",imageUrl:" + remoteURL);
            // The stream is kept in the field so the finally block can close it after the copy.
            inputStream = getInputStreamFromURL(remoteURL);
            file = writeToSDFromInput(savePath, fileName, inputStream, handler);
        } catch (Exception e) {
            Log.e("test", e.toString());
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns -1 when no file was created, no stream was obtained, or the copy hit an IO
        // error.
        if (file == null || inputStream == null || writeFailed) {
            return i;
        }
        // Returns 0 once the file exists and the copy finished without a read or write error.
        i = 0;
        return i;
    }

    /**
     * 将InputStream中的数据写入SD卡上的文件
     */
    public File writeToSDFromInput(String savePath, String fileName, InputStream inputStream, Handler handler) {
        File file = null;
        OutputStream outputStream = null;
        FileManager fileUtils = new FileManager();
        try {
            fileUtils.createSDDir(savePath);
            // The two strings are joined directly, so savePath must already end with a path
            // separator.
            file = fileUtils.createFile(savePath + fileName);
            outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024 * 4];
            int len = 0;
            // The counters are reset on each call, so progress always starts from 0 for every
            // file.
            downloadedFileLength = 0;
            writeFailed = false;
            // Stops after fileLength bytes or at end of stream. With a length of 0 or -1, the loop
            // reads until end of stream.
            while (fileLength <= 0 || downloadedFileLength < fileLength) {
                len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                downloadedFileLength += len;
                // Uses integer math. With fileLength 10000 and 4096-byte reads, the rates are 40,
                // then 81, then 100 after a final 1808-byte read, which also ends the loop.
                int downloadRate = fileLength > 0 ? downloadedFileLength * 100 / fileLength : 0;
                LogUtil.v("downloadRate:" + downloadRate);
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (IOException e) {
            // Only an IOException sets this flag, and downFile checks it after the copy.
            writeFailed = true;
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 设置url与其对应值的InputStream
     */
    public InputStream getInputStreamFromURL(String urlStr) {
        LogUtil.v("getInputStreamFromURL:" + urlStr);
        try {
            url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("referer", "http://referer.example");
            // This value is kept for writeToSDFromInput. A value of -1 makes the copy loop read
            // until the end of the stream.
            fileLength = urlConn.getContentLength();
            LogUtil.v("fileLength:" + fileLength);
            inputStream = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            Log.e("test", e.toString());
        } catch (IOException e) {
            Log.e("test", e.toString());
            e.printStackTrace();
        }
        return inputStream;
    }
}

/*
 * Uploads one local file plus optional text fields as a multipart/form-data POST on a new thread,
 * and reports progress and the outcome to a single listener. The singleton holds the listener and
 * the local path shared by all uploads. setOnUploadProcessListener and setPath must therefore be
 * called before uploadFile, and an upload started meanwhile replaces the path reported for an
 * earlier one. The request body is written by hand: one part per map entry, then the file part,
 * then the closing boundary.
 */
package com.belreza.business.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传（单例）：在后台线程以 multipart/form-data 把表单参数和一个文件 POST 到 requestUrl。
 *
 * 服务器应答格式（本类只读这一种）：
 *   HTTP 200，正文为纯文本（UTF-8），即服务器保存后的文件路径，例如 "center/20170307/1488850000000.jpg"
 *   （相对路径，不带 http；首尾空白忽略）。
 *   其他状态码或正文为空都算上传失败。
 *
 * 结果通过 OnUploadProcessListener 回调（在上传线程中）：
 *   onUploadDone(1, 服务器返回的路径, setPath 设置的本地路径) 表示成功，
 *   onUploadDone(2, ...) 文件不存在，onUploadDone(3, ...) 上传失败。
 */
public class UploadUtil {

    // 上传成功
    public static final int UPLOAD_SUCCESS_CODE = 1;
    // 文件不存在
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    // 服务器出错
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Generated once per class load, so every upload in the process uses the same boundary. The
     * same value goes into the Content-Type header and into each part separator.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";
    private static final String CHARSET = "UTF-8";

    private static UploadUtil uploadUtil;

    // 本地图片路径，上传完成时原样回传
    private String path;

    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static UploadUtil getInstance() {
        if (null == uploadUtil) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 上传文件
     *
     * @param filePath   本地文件路径
     * @param fileKey    文件的表单字段名，如 "img"
     * @param requestUrl 上传地址
     * @param param      其他表单参数
     */
    public void uploadFile(String filePath, final String fileKey, final String requestUrl,
                           final Map<String, String> param) {
        // A missing file is reported synchronously on the calling thread with code 2, and no
        // thread is started. Every other callback comes from the upload thread.
        final File file = new File(filePath);
        if (!file.exists()) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestUrl, param);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestUrl, Map<String, String> param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // 表单参数
            if (param != null) {
                // Each field becomes "--" plus the boundary, a Content-Disposition line naming the
                // key, a text/plain content-type line, an empty line, and then the value followed
                // by CRLF.
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                    dos.write(sb.toString().getBytes(CHARSET));
                }
            }

            // 文件
            StringBuilder sb = new StringBuilder();
            // The file part header names the form field and the file name; the file's bytes follow
            // directly after the empty line.
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes(CHARSET));

            if (onUploadProcessListener != null) {
                // The size is cast to int, so lengths above Integer.MAX_VALUE wrap around; the
                // running total curLen is an int as well.
                onUploadProcessListener.initUpload((int) file.length());
            }
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int curLen = 0;
            while ((len = is.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);
                if (onUploadProcessListener != null) {
                    // Reports the running total after each block of up to 1 KB, for example 1024,
                    // 2048 and so on, ending at the file length.
                    onUploadProcessListener.onUploadProcess(curLen);
                }
            }
            is.close();
            // The CRLF ends the file part, and "--" + boundary + "--" marks the end of the whole
            // body.
            dos.write(LINE_END.getBytes(CHARSET));
            dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
            dos.flush();
            dos.close();

            // 读取应答：正文即服务器保存的文件路径
            int res = conn.getResponseCode();
            if (res == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), CHARSET));
                StringBuilder result = new StringBuilder();
                String line;
                // Lines are appended without separators, so a body spread over several lines
                // becomes one joined string.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                String storedPath = result.toString().trim();
                if (storedPath.length() > 0) {
                    sendMessage(UPLOAD_SUCCESS_CODE, storedPath);
                } else {
                    sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：服务器没有返回路径");
                }
            } else {
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
        } catch (IOException e) {
            // Any connection, stream or file error ends as code 3, with the exception message in
            // the text.
            e.printStackTrace();
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        }
    }

    private void sendMessage(int responseCode, String responseMessage) {
        // Does nothing when no listener is set. The path passed back is whatever setPath stored
        // last, or null if it was never called.
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(responseCode, responseMessage, path);
        }
    }

    /**
     * 上传过程回调
     */
    public interface OnUploadProcessListener {
        /**
         * 上传结束，responseCode 为 1 时 message 是服务器保存的文件路径
         */
        void onUploadDone(int responseCode, String message, String path);

        /**
         * 已上传的字节数
         */
        void onUploadProcess(int uploadSize);

        /**
         * 开始上传，文件大小
         */
        void initUpload(int fileSize);
    }
}

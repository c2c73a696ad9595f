/*
 * getBody writes each form parameter as a text part, then each file as a binary part, then the
 * closing boundary, all into one byte array held in memory. getBodyContentType announces the same
 * boundary. The parameter map is also passed to the superclass.
 */
package cn.com.galvevio.core.volley.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

import com.android.volley.AuthFailureError;

/**
 * multipart/form-data上传：普通参数和文件一起提交，返回内容的处理同NFRequest
 */
public class MultiPartParserRequest extends NFRequest<BaseParser> {

    private static final String LINE_END = "\r\n";
    /**
     * Random for each request, with the dashes removed, so it is unlikely to appear inside any
     * part's data.
     */
    private final String mBoundary = "----NF" + UUID.randomUUID().toString().replace("-", "");
    private Map<String, File> mFiles;
    private Map<String, String> mFormParams;

    public MultiPartParserRequest(String url, Map<String, File> files, Map<String, String> params,
            NFErrorListener errorListener, ResquestHandler<BaseParser> handler, BaseParser parser) {
        super(url, params, errorListener, handler, parser);
        mFiles = files;
        mFormParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (mFormParams != null) {
                for (Map.Entry<String, String> entry : mFormParams.entrySet()) {
                    // A null value is sent as an empty field rather than as the text "null".
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    writePartHeader(out, "name=\"" + entry.getKey() + "\"", null);
                    out.write(value.getBytes("UTF-8"));
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    File file = entry.getValue();
                    // Each part is the dashes and boundary, the disposition with field and file
                    // name, the content type, a blank line, the raw bytes and then CRLF.
                    writePartHeader(out, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"",
                            "application/octet-stream");
                    FileInputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing boundary gets a trailing "--" to end the body.
            out.write(("--" + mBoundary + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // A read error on any file comes out through getBody's declared AuthFailureError, with
            // the IOException as its cause.
            throw new AuthFailureError("cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private void writePartHeader(ByteArrayOutputStream out, String disposition, String contentType)
            throws UnsupportedEncodingException, IOException {
        StringBuilder header = new StringBuilder("--").append(mBoundary).append(LINE_END)
                .append("Content-Disposition: form-data; ").append(disposition).append(LINE_END);
        if (contentType != null) {
            header.append("Content-Type: ").append(contentType).append(LINE_END);
        }
        // The extra CRLF makes the blank line that separates the part headers from the data.
        out.write(header.append(LINE_END).toString().getBytes("UTF-8"));
    }
}

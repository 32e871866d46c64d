/*
 * String helpers for URLs and markup: URL encoding and decoding, host and extension extraction,
 * JSON escaping, HTML tag and entity stripping, and MIME detection. MIME detection works from an
 * extension or from the file's leading bytes. getMimeType chains getFileExtension into
 * detectMimeType, which ImageCopier uses when registering a saved image. urlEncode, urlDecode,
 * htmlEncode, getHostName and stripHtml return null for null input.
 */
package flipboard.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import flipboard.service.FlipboardManager;

public final class TextAndUrlUtil {
    /**
     * stripHtml decodes only these four named entities; any other entity, including numeric ones,
     * becomes "?".
     */
    static final Map<String, String> ENTITY_MAP = new HashMap<String, String>();

    static final Pattern WHITESPACE_PATTERN = Pattern.compile("[ \t\r\n]+");
    /**
     * Matches only a bare lowercase <br> or <p>. "<br/>" and "<p class=x>" are removed by
     * TAG_PATTERN and leave no line break.
     */
    static final Pattern LINE_BREAK_PATTERN = Pattern.compile("<(br|p)>");
    static final Pattern ENTITY_PATTERN = Pattern.compile("&([^&;]+);");
    static final Pattern TAG_PATTERN = Pattern.compile("<[^>]+>");
    static final Pattern REPEATED_SPACE_PATTERN = Pattern.compile("[\n\t\r ][\n\t\r ]+");
    static final Pattern URL_PATTERN = Pattern.compile("https?://[^ ]+");
    static final Pattern SOFT_HYPHEN_PATTERN = Pattern.compile("\u00AD");

    static {
        ENTITY_MAP.put("quot", "\"");
        ENTITY_MAP.put("lt", "<");
        ENTITY_MAP.put("gt", ">");
        ENTITY_MAP.put("amp", "&");
    }

    /**
     * Form-encodes as UTF-8, so a space becomes "+". If the charset were rejected, the input is
     * returned unchanged.
     */
    public static String urlEncode(String str) {
        String encoded = str;
        try {
            if (str == null) {
                encoded = null;
            } else {
                encoded = URLEncoder.encode(str, "utf-8");
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.mainLogger.error(ex);
        }
        return encoded;
    }

    public static String urlDecode(String str) {
        String decoded = str;
        try {
            if (str == null) {
                decoded = null;
            } else {
                // Malformed percent escapes raise IllegalArgumentException, which is not caught
                // here.
                decoded = URLDecoder.decode(str, "utf-8");
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.mainLogger.error(ex);
        }
        return decoded;
    }

    public static String htmlEncode(String str) {
        String encoded = null;
        if (str != null) {
            encoded = TextUtils.htmlEncode(str);
        }
        return encoded;
    }

    public static String jsonEscape(String str) {
        String jsonified = JSONObject.quote(str);
        // quote wraps its result in double quotes; dropping the first and last characters leaves
        // just the escaped body.
        jsonified = jsonified.substring(1, jsonified.length() - 1);
        return SOFT_HYPHEN_PATTERN.matcher(jsonified).replaceAll("\\\\u00AD"); // gotta deal w/ this too
    }

    public static String getHostName(String url) {
        String host = null;

        if (url != null) {
            int startIndex = url.indexOf("://");
            if (startIndex >= 0) {
                int endIndex = url.indexOf('/', startIndex + 3);
                if (endIndex < 0) {
                    endIndex = url.length();
                }

                int colon = url.lastIndexOf(':', endIndex);
                if (colon > startIndex + 3) {
                    endIndex = url.lastIndexOf(':', endIndex);
                }

                startIndex += 3;
                if (url.startsWith("www.", startIndex)) {
                    startIndex += 4;
                }

                host = url.substring(startIndex, endIndex).toLowerCase();
            }
        }

        return host;
    }

    /** The API url that answers with the magazine an article url was flipped from (sourceMagazineURL). */
    public static String getArticleProxyUrl(String url) {
        FlipboardManager manager = FlipboardManager.instance;
        return manager.buildApiUrl("/v1/users/sourceMagazineURL", manager.getCurrentUser(), "url", url);
    }

    public static String getFileExtension(String url) {
        String extension = null;

        int index = url.indexOf('?');
        if (index >= 0) {
            url = url.substring(0, index);
        }

        int lastSlash = url.lastIndexOf('/');
        int lastDot = url.lastIndexOf('.');
        if (lastSlash >= 0 && lastDot > lastSlash) {
            extension = url.substring(lastDot + 1).toLowerCase();
        }

        return extension;
    }

    public static String stripHtml(String html) {
        if (html == null) {
            return null;
        }

        // Source whitespace, newlines included, is collapsed first, so only <br> and <p> produce
        // line breaks in the result.
        html = WHITESPACE_PATTERN.matcher(html).replaceAll(" ");
        html = LINE_BREAK_PATTERN.matcher(html).replaceAll("\n");
        html = TAG_PATTERN.matcher(html).replaceAll("");

        // A break next to a space is merged too: "a <br> b" becomes "a b", while "a<br>b" keeps
        // "a\nb".
        html = REPEATED_SPACE_PATTERN.matcher(html).replaceAll(" ");

        // Entities are decoded after tags are removed, so "&lt;b&gt;" ends up as a literal "<b>".
        Matcher matcher = ENTITY_PATTERN.matcher(html);
        if (matcher.find()) {
            StringBuffer noEntities = new StringBuffer();
            do {
                String replacement = ENTITY_MAP.get(matcher.group(1));
                if (replacement == null) {
                    replacement = "?";
                }
                matcher.appendReplacement(noEntities, replacement);
            } while (matcher.find());
            matcher.appendTail(noEntities);

            html = noEntities.toString();
        }

        return html.trim();
    }

    public static String getMimeType(File file) {
        String extension = getFileExtension(file.getPath());
        return detectMimeType(file, extension);
    }

    public static String detectMimeType(File file, String extension) {
        String mimeType = null;

        // Only the exact lowercase "jpg", "png" and "gif" are short-circuited; others, such as
        // "jpeg", go to MimeTypeMap.
        if (extension != null) {
            // common image extensions are mapped directly
            if (extension != null && extension.equals("jpg")) {
                return "image/jpeg";
            } else if (extension != null && extension.equals("png")) {
                return "image/png";
            } else if (extension != null && extension.equals("gif")) {
                return "image/gif";
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // Content sniffing runs only when the extension gave no type. It needs a full 32-byte
        // read, so shorter files stay null.
        if (mimeType == null && file != null) {
            try {
                // Open or read failures are swallowed below and leave the result null.
                FileInputStream i = new FileInputStream(file);
                try {
                    byte[] magic = new byte[32];

                    if (i.read(magic, 0, magic.length) == magic.length) {
                        // Checks the JPEG (FF D8), PNG (0x89 "PNG") and GIF ("GIF8") signatures in
                        // the leading bytes.
                        if ((magic[0] & 0xFF) == 255 && (magic[1] & 0xFF) == 0xD8) {
                            mimeType = "image/jpeg";
                        } else if ((magic[0] & 0xFF) == 137 && (magic[1] & 0xFF) == 'P' && (magic[2] & 0xFF) == 'N' && (magic[3] & 0xFF) == 'G') {
                            mimeType = "image/png";
                        } else if ((magic[0] & 0xFF) == 'G' && (magic[1] & 0xFF) == 'I' && (magic[2] & 0xFF) == 'F' && (magic[3] & 0xFF) == '8') {
                            mimeType = "image/gif";
                        }
                    }
                } finally {
                    i.close();
                }
            } catch (IOException ex) {
            }
        }

        return mimeType;
    }
}

/*
 * Stand-in for the app's backend, media part (not a real service): text/image to image (a PNG
 * drawn from the inputs), video-link parsing (AES request; answers media this server serves),
 * video-to-text with its task query, the copywriting library, and the generated pictures behind
 * icon, avatar and media URLs.
 */
package stubserver;

import static stubserver.StubServer.BASE;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

final class MaterialArea {
    private static final Pattern ICON = Pattern.compile("/file/(icon|avatar)/(\\w+)\\.png");
    private static final Pattern MEDIA = Pattern.compile("/media/(\\w+)(?:-(cover|\\d))?\\.(mp4|png)");
    /** {id, name, openings, endings}: the library holds every opening joined with every ending. */
    private static final String[][][] WENAN = {
            {{"1"}, {"励志"}, {"每一次坚持", "微小的进步", "清晨的努力", "认真的你", "不放弃的心"},
                    {"都在悄悄改变未来。", "终会汇成光。", "值得被看见。", "让平凡变得不凡。", "就是最好的答案。"}},
            {{"2"}, {"早安"}, {"早安，新的一天", "推开窗的阳光", "一杯热咖啡", "出门前的微笑", "今天的风"},
                    {"带来好心情。", "提醒你出发。", "温柔又明亮。", "陪你把事情做好。", "刚刚好。"}},
            {{"3"}, {"情感"}, {"最好的关系", "喜欢一个人", "真正的朋友", "家的灯光", "温柔的话"},
                    {"是彼此成全。", "是想到就会笑。", "不必常联系。", "总在等你回来。", "要说给重要的人听。"}}};

    private final StubServer s;
    /** media key -> the link it was parsed from. */
    final Map<String, String> sources = new HashMap<>();
    /** video-to-text task id -> {text, queries so far}. */
    final Map<String, Object[]> textTasks = new HashMap<>();

    MaterialArea(StubServer s) {
        this.s = s;
    }

    MockResponse route(StubServer.Req r) {
        switch (r.path) {
            case "/aiwrite/tencentAiTextToImage":
            case "/aiwrite/tencentAiImageToImage": return image(r);
            case "/qushuiyin/videoQuShuiYinNew2": return parseVideo(r);
            case "/video/videoOnlineFlashRecognizerAsync": return videoText(r);
            case "/video/videoOnlineFlashRecognizerAsyncQuery": return videoTextQuery(r);
            case "/video/getWenanTypeList": {
                List<Object> data = new ArrayList<>();
                for (String[][] t : WENAN) data.add(map("id", t[0][0], "typeName", t[1][0]));
                return json(map("code", "200", "message", "success", "data", data));
            }
            case "/video/getWenanListByType": return wenanPage(r);
            default: break;
        }
        return "GET".equals(r.method) && r.path.startsWith("/media/") ? generated(r.path) : null;
    }

    // ---------------------------------------------------------------- pictures

    /** Body: imageResultConfig "W:H", imageStyle [codes], imageLogoAdd, text; image-to-image adds inputUrl, strength. */
    private MockResponse image(StubServer.Req r) {
        StubServer.User u = s.userOf(r);
        if (u == null) return StubServer.needLogin();
        int w = 768, h = 768;
        Matcher m = Pattern.compile("(\\d+):(\\d+)").matcher(r.str("imageResultConfig"));
        if (m.matches()) {
            w = Math.max(16, Math.min(Integer.parseInt(m.group(1)), 2048));
            h = Math.max(16, Math.min(Integer.parseInt(m.group(2)), 2048));
        }
        BufferedImage input = null;
        float strength = 0.75f;
        if (r.path.endsWith("ImageToImage")) {
            byte[] bytes = s.fileAt(r.str("inputUrl"));
            input = bytes == null ? null : read(bytes);
            if (input == null) return json(map("code", 201, "message", "参考图片不存在"));
            try {
                strength = Math.max(0f, Math.min(1f, Float.parseFloat(r.str("strength"))));
            } catch (NumberFormatException ignored) {
                // keeps 0.75
            }
        }
        if (!s.use(u, "image")) return StubServer.noFreeUses();
        List<String> styles = new ArrayList<>();
        JsonElement list = r.json().get("imageStyle");
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(e -> styles.add(e.getAsString()));
        long seed = (r.str("text") + styles).hashCode();
        BufferedImage img = picture(w, h, seed, styles.size());
        Graphics2D g = img.createGraphics();
        if (input != null) {
            // the reference picture shows through, fainter the higher the strength
            g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 1f - strength * 0.8f));
            g.drawImage(input, 0, 0, w, h, null);
        }
        if ("1".equals(r.str("imageLogoAdd"))) {
            g.setComposite(java.awt.AlphaComposite.SrcOver);
            g.setColor(Color.WHITE);
            g.fillRect(w - w / 6 - 8, h - h / 16 - 8, w / 6, h / 16);
        }
        g.dispose();
        String url;
        synchronized (s.lock) {
            url = s.store("/file/gen/" + (++s.sequence) + ".png", "image/png", png(img));
        }
        return json(map("code", 200, "message", "success", "data", map("ResultImage", url, "RequestId", url)));
    }

    /** A picture drawn from a seed: two-colour background and one band per style. */
    private static BufferedImage picture(int w, int h, long seed, int bands) {
        java.util.Random rnd = new java.util.Random(seed);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new java.awt.GradientPaint(0, 0, new Color(rnd.nextInt(0xffffff)), w, h,
                new Color(rnd.nextInt(0xffffff))));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < Math.max(bands, 1); i++) {
            g.setColor(new Color(rnd.nextInt(0xffffff)));
            g.fillOval(rnd.nextInt(w), rnd.nextInt(h), w / 4 + rnd.nextInt(w / 4 + 1), h / 4 + rnd.nextInt(h / 4 + 1));
        }
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** {width, height} of an image, or null when it is not one. */
    static int[] imageSize(byte[] bytes) {
        BufferedImage img = read(bytes);
        return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
    }

    // ---------------------------------------------------------------- video links

    /** The link from the AES-encrypted body {"data"}, or null. */
    private static String link(StubServer.Req r) {
        JsonObject in = StubServer.decrypt(r.str("data"));
        String url = in == null ? "" : StubServer.Req.str(in, "srcVideoUrl").trim();
        return HttpUrl.parse(url) == null ? null : url;
    }

    private String keyOf(String link) {
        String key = String.format(Locale.ROOT, "v%08x", link.hashCode());
        synchronized (s.lock) {
            sources.put(key, link);
        }
        return key;
    }

    /** Links to notes or photos give a picture set; others a video. */
    private static boolean isPictureSet(String link) {
        return HttpUrl.parse(link).encodedPath().matches("(?i).*(/note/|/photo/|/album/|\\.(jpe?g|png|webp)$).*");
    }

    /** Seconds of the video made for a link: 5..80. */
    private static int seconds(String link) {
        return 5 + Math.floorMod(link.hashCode(), 76);
    }

    private static String title(String link) {
        HttpUrl u = HttpUrl.parse(link);
        List<String> seg = u.pathSegments();
        String last = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
        return "来自" + u.host() + "的" + (isPictureSet(link) ? "图集" : "视频") + (last.isEmpty() ? "" : " " + last);
    }

    private MockResponse parseVideo(StubServer.Req r) {
        if (s.userOf(r) == null) return StubServer.needLogin();
        String link = link(r);
        if (link == null) return json(map("code", 201, "message", "链接无效，请检查后重试"));
        String key = keyOf(link);
        List<String> images = new ArrayList<>();
        boolean pictures = isPictureSet(link);
        for (int i = 0; pictures && i < 2 + Math.floorMod(link.hashCode(), 3); i++) {
            images.add(BASE + "/media/" + key + "-" + i + ".png");
        }
        return json(map("code", 200, "message", "success", "data", map("type", pictures ? "image" : "video",
                "url", pictures ? "" : BASE + "/media/" + key + ".mp4", "title", title(link),
                "cover", BASE + "/media/" + key + "-cover.png", "images", images)));
    }

    /** Small files answer the text at once; big ones (over 100 KB) answer a task to query. */
    private MockResponse videoText(StubServer.Req r) {
        StubServer.User u = s.userOf(r);
        if (u == null) return StubServer.needLogin();
        String link = link(r);
        if (link == null) return json(map("code", 201, "message", "链接无效，请检查后重试"));
        if (!s.use(u, "videoText")) return StubServer.noFreeUses();
        byte[] own = s.fileAt(link);
        long size = own != null ? own.length : video(link).length;
        String text = String.format(Locale.ROOT, "%s，文件%d字节，时长约%d秒。文案：这是从%s提取的文字，链接路径为%s。",
                title(link), size, own != null ? Math.max(1, size / 2000) : seconds(link), HttpUrl.parse(link).host(),
                HttpUrl.parse(link).encodedPath());
        String taskId = "";
        boolean big = size > 102400;
        if (big) {
            synchronized (s.lock) {
                taskId = "wenan-" + (++s.sequence);
                textTasks.put(taskId, new Object[]{text, 0});
            }
        }
        return json(map("code", 200, "message", "success", "data", map("wenanTaskId", taskId,
                "wenanResultText", big ? "" : text, "isBigFile", big ? "1" : "0", "fileSize", String.valueOf(size))));
    }

    /** A task is still running at its first query and done from the second on. */
    private MockResponse videoTextQuery(StubServer.Req r) {
        synchronized (s.lock) {
            Object[] task = textTasks.get(r.str("data"));
            if (task == null) return json(map("code", 201, "message", "任务不存在"));
            int queries = (Integer) task[1] + 1;
            task[1] = queries;
            boolean done = queries >= 2;
            return json(map("code", 200, "message", "success", "data", map("resultStatus", done ? "1" : "0",
                    "resultContext", done ? task[0] : "", "failureReason", "")));
        }
    }

    /** A minimal MP4 (ftyp, free with the link, mdat) of about 2000 bytes a second. */
    private static byte[] video(String link) {
        byte[] src = link.getBytes(StandardCharsets.UTF_8);
        int mdat = seconds(link) * 2000;
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + src.length + 8 + mdat);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + src.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(src);
        b.putInt(8 + mdat).put("mdat".getBytes(StandardCharsets.US_ASCII));
        java.util.Random rnd = new java.util.Random(link.hashCode());
        byte[] data = new byte[mdat];
        rnd.nextBytes(data);
        b.put(data);
        return b.array();
    }

    /** Pictures and media made on request: function icons, avatars, parsed videos and their pictures. */
    MockResponse generated(String path) {
        Matcher m = ICON.matcher(path);
        if (m.matches()) {
            int size = "icon".equals(m.group(1)) ? 96 : 160;
            return StubServer.bytes("image/png", png(picture(size, size, m.group(2).hashCode(), 1)));
        }
        m = MEDIA.matcher(path);
        String link;
        synchronized (s.lock) {
            link = m.matches() ? sources.get(m.group(1)) : null;
        }
        if (link == null) return null;
        if ("mp4".equals(m.group(3))) return StubServer.bytes("video/mp4", video(link));
        String part = m.group(2) == null ? "0" : m.group(2);
        return StubServer.bytes("image/png", png(picture(540, 960, (link + part).hashCode(), 3)));
    }

    // ---------------------------------------------------------------- copywriting library

    private MockResponse wenanPage(StubServer.Req r) {
        String[][] type = null;
        for (String[][] t : WENAN) {
            if (t[0][0].equals(r.str("wenanTypeId"))) type = t;
        }
        if (type == null) return json(map("code", "201", "message", "分类不存在"));
        int size = parse(r.str("pageSize"), 10);
        int page = parse(r.str("pageNum"), 1);
        int total = type[2].length * type[3].length;
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            data.add(map("id", type[0][0] + "-" + (i + 1), "wenanTypeId", type[0][0], "wenanImageUrl", "",
                    "wenanVideoUrl", "", "wenanContent", type[2][i % type[2].length] + type[3][i / type[2].length],
                    "remark", "#" + type[1][0]));
        }
        return json(map("code", "200", "message", "success", "data", data));
    }

    private static int parse(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

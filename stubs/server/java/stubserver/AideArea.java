/*
 * Stand-in for the app's backend, AI-chat part (not a real service): chat types and functions, the
 * chat command that answers a task id, and the WebSocket /websocket/<userCode> that streams the
 * reply of a chat or writing task. The reply is a plain text made from the task's input.
 */
package stubserver;

import static stubserver.StubServer.BASE;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class AideArea {
    /**
     * The app sends this before the task id when appSwitch's switchRemark is this text, and then
     * reads "choices[0].delta.content" frames instead of {"result", "is_end"} frames.
     */
    static final String REMARK_PREFIX = "INeedTecentAiCmd";
    private static final Object[][] TYPES = {{1, "学习"}, {2, "工作"}, {3, "生活"}};
    /** {typeId, id, name, intro, role, example question, example answer}. */
    private static final Object[][] FUNCS = {
            {1, 201, "英语老师", "陪你练习英语口语和语法", "你是一位耐心的英语老师", "怎么用英语介绍自己？",
                    "可以这样说：Hi, I'm Li Ming. I work as a designer and I love hiking."},
            {1, 202, "翻译助手", "中英互译，地道自然", "你是一位专业的翻译", "把“今天天气很好”翻译成英文",
                    "The weather is lovely today."},
            {2, 203, "周报助手", "把零散工作整理成周报", "你是一位擅长写周报的职场助手", "帮我整理本周完成的三件事",
                    "本周完成：1. 需求评审；2. 接口联调；3. 上线验证。"},
            {2, 204, "面试官", "模拟面试，给出改进建议", "你是一位资深面试官", "请问你为什么想加入我们？",
                    "回答时先讲你对公司的了解，再讲岗位和你经历的契合点。"},
            {3, 205, "旅行规划", "按天数和预算安排行程", "你是一位旅行规划师", "三天去杭州怎么玩？",
                    "第一天西湖，第二天灵隐寺和龙井村，第三天河坊街。"},
            {3, 206, "美食顾问", "推荐菜谱和做法", "你是一位家常菜厨师", "晚饭做什么简单又好吃？",
                    "试试番茄炒蛋和清炒时蔬，二十分钟就能上桌。"}};

    /** A request whose reply streams over the WebSocket. */
    static final class Task {
        String title, role, text;
        Map<String, String> params;
        int runs;
    }

    private final StubServer s;
    final Map<String, Task> tasks = new HashMap<>();
    /** The last text frame carries the end marker itself, with no empty end frame after it. */
    volatile boolean endWithText;

    AideArea(StubServer s) {
        this.s = s;
    }

    MockResponse route(StubServer.Req r) {
        switch (r.path) {
            case "/aiwrite/getAiChatTypeList": {
                List<Object> data = new ArrayList<>();
                for (Object[] t : TYPES) data.add(map("id", t[0], "className", t[1]));
                return json(map("code", 200, "message", "success", "data", data));
            }
            case "/aiwrite/getAiChatFuncitonsByTypeId":
            case "/aiwrite/getAiChatFuncitonsByKey": {
                boolean byType = r.path.endsWith("ByTypeId");
                String key = r.str("key");
                List<Object> data = new ArrayList<>();
                for (Object[] f : FUNCS) {
                    boolean hit = byType ? String.valueOf(f[0]).equals(r.str("typeId"))
                            : "@@".equals(key) || !key.isEmpty()
                                    && (((String) f[2]).contains(key) || ((String) f[3]).contains(key));
                    if (hit) {
                        data.add(map("id", f[1], "functionName", f[2], "functionIntro", f[3],
                                "functionUrl", BASE + "/file/icon/" + f[1] + ".png", "role", f[4],
                                "exampleAsk", f[5], "exampleAnswer", f[6]));
                    }
                }
                return json(map("code", 200, "message", "success", "data", data));
            }
            case "/aiwrite/openaiRequestAiChatCmd": {
                StubServer.User u = s.userOf(r);
                if (u == null) return StubServer.needLogin();
                String text = r.str("text").trim();
                if (text.isEmpty()) return json(map("code", 201, "message", "消息不能为空"));
                if (!s.use(u, "chat")) return StubServer.noFreeUses();
                String role = r.str("role");
                String title = role;
                for (Object[] f : FUNCS) {
                    if (f[4].equals(role)) title = (String) f[2];
                }
                return json(map("code", 200, "message", "success", "data",
                        newTask(title, role, text, Collections.emptyMap())));
            }
            default:
                return null;
        }
    }

    String newTask(String title, String role, String text, Map<String, String> params) {
        Task t = new Task();
        t.title = title;
        t.role = role;
        t.text = text;
        t.params = params;
        synchronized (s.lock) {
            String id = "task-" + (++s.sequence);
            tasks.put(id, t);
            return id;
        }
    }

    /** The reply text of a task, made from its input; a repeated run is marked as such. */
    private String reply(String id) {
        Task t;
        synchronized (s.lock) {
            t = tasks.get(id);
            if (t != null) t.runs++;
        }
        if (t == null) {
            return "没有找到这条请求（" + id + "），请重新发送。";
        }
        StringBuilder b = new StringBuilder();
        if (t.role.isEmpty()) {
            b.append("【").append(t.title).append("】");
            if (t.runs > 1) b.append("第").append(t.runs).append("版");
            b.append("\n主题：").append(t.text).append('\n');
            StringBuilder wants = new StringBuilder();
            for (Map.Entry<String, String> e : t.params.entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    wants.append(wants.length() == 0 ? "" : "；").append(e.getKey()).append("：").append(e.getValue());
                }
            }
            if (wants.length() > 0) b.append("要求：").append(wants).append('\n');
            b.append("一、开篇：围绕“").append(t.text).append("”点明主题，共").append(t.text.length())
                    .append("个字的要点都会写到。\n二、展开：");
            for (String part : t.text.split("[，,。.、；;！!？?\\s]+")) {
                if (!part.isEmpty()) b.append("说说“").append(part).append("”；");
            }
            b.append("\n三、结尾：再次回到“").append(t.text).append("”，收束全文。");
        } else {
            b.append(t.title).append("（").append(t.role).append("）回复");
            if (t.runs > 1) b.append("（第").append(t.runs).append("次）");
            b.append("：你问的是“").append(t.text).append("”。");
            b.append("这句话有").append(t.text.length()).append("个字，我的建议是先把“")
                    .append(t.text.length() > 8 ? t.text.substring(0, 8) + "…" : t.text)
                    .append("”拆成小问题，再逐个解决。");
        }
        return b.toString();
    }

    MockResponse socket(String userCode) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                s.socketMessage(text);
                boolean choices = text.startsWith(REMARK_PREFIX);
                String id = choices ? text.substring(REMARK_PREFIX.length()) : text;
                String answer = reply(id.trim());
                boolean endWithText = AideArea.this.endWithText;
                Thread streamer = new Thread(() -> stream(socket, answer, choices, endWithText), "stub-ws-" + userCode);
                streamer.setDaemon(true);
                streamer.start();
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // the client went away
            }
        });
    }

    /**
     * Sends the text a few characters a frame, then an end frame that carries no text; with
     * endWithText the last text frame is the end frame.
     */
    private static void stream(WebSocket socket, String text, boolean choices, boolean endWithText) {
        int[] cps = text.codePoints().toArray();
        for (int i = 0; i < cps.length; i += 6) {
            String chunk = new String(cps, i, Math.min(6, cps.length - i));
            boolean last = endWithText && i + 6 >= cps.length;
            if (!socket.send(frame(chunk, last, choices)) || last) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        socket.send(frame("", true, choices));
    }

    private static String frame(String chunk, boolean end, boolean choices) {
        if (!choices) {
            return StubServer.GSON.toJson(map("result", chunk, "is_end", end));
        }
        return "data: " + StubServer.GSON.toJson(map("choices", Collections.singletonList(
                map("index", 0, "delta", map("content", chunk), "finish_reason", end ? "stop" : ""))));
    }
}

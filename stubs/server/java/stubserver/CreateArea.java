/*
 * Stand-in for the app's backend, AI-writing part (not a real service): the type tabs, the function
 * catalogue (served as tiles by type or key, and whole at https://files.example/...json) and the
 * generate endpoints named by each function's functionRequestURL. A generate request answers a
 * task id; the text itself streams over the WebSocket (AideArea).
 */
package stubserver;

import static stubserver.StubServer.BASE;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class CreateArea {
    static final String CATALOGUE_PATH = "/Pfiles/imgs/aifunctions/searchAiWriteList4.json";
    private static final Object[][] TYPES = {{0, "最近使用"}, {1, "通用写作"}, {2, "新媒体"}, {3, "电商营销"},
            {4, "职场公文"}, {5, "生活健康"}};

    /** One writing function: its tab, its tile (CreateFuncBean.DataBean) and its tool setup (AiWriteFuncBean). */
    private static final class Func {
        int typeId;
        Map<String, Object> tile;
        Map<String, Object> bean;
    }

    private static final List<Func> FUNCS = new ArrayList<>();

    static {
        // functionType 1..7 opens OmnipotentAct, ElaborateOnAct, CompositionAct, NewMediaAct,
        // CommerceAct, PublicWriteAct, LoseFatAct; each carries the fields its screen reads.
        add(1, 101, "1", "万能写作", "输入任意写作要求，AI帮你完成", "写一段介绍春天的短文",
                "functionSubtitle", "写作要求", "functionHint", "请输入您的写作要求", "maxCounts", "500");
        add(1, 102, "2", "内容扩写", "把简短内容扩写成完整段落", "周末和家人去公园散步",
                "functionSubtitle", "原文内容", "functionHint", "请输入需要扩写的内容", "maxCounts", "1000",
                "subtitle2", "扩写字数", "hint2", "最多2000字", "twoHintKey", "wordCount", "maxNumHint2", 2000,
                "biaoTiItem", Arrays.asList(option("风格", "正式", "活泼", "幽默", "自定义")),
                "requParametArr", Arrays.asList("style"));
        add(1, 103, "3", "作文助手", "按年级和文体写一篇作文", "我的妈妈",
                "functionSubtitle", "作文题目", "functionHint", "请输入作文题目或主题", "maxCounts", "200",
                "subtitle2", "作文字数", "hint2", "最多1000字", "twoHintKey", "wordCount", "maxNumHint2", 1000,
                "biaoTiItem", Arrays.asList(option("年级", "小学", "初中", "高中", "自定义")),
                "biaoTiItem2", Arrays.asList(option("文体", "记叙文", "议论文", "说明文", "自定义")),
                "requParametArr", Arrays.asList("grade"), "requParametArr2", Arrays.asList("genre"));
        add(2, 104, "4", "种草笔记", "写一篇带表情的种草笔记", "一款好用的保温杯",
                "functionSubtitle", "期望内容关键词", "functionHint", "请输入期望内容关键词", "maxCounts", "300",
                "subtitle2", "文案字数", "hint2", "最多500字", "twoHintKey", "wordCount", "maxNumHint2", 500,
                "biaoTiItem", Arrays.asList(option("写作内容", "好物分享", "探店打卡", "旅行攻略", "自定义"),
                        option("语气", "亲切", "专业", "俏皮", "自定义")),
                "requParametArr", Arrays.asList("contentType", "tone"));
        add(2, 108, "1", "爆款标题", "为你的内容起几个吸引人的标题", "秋天第一杯奶茶",
                "functionSubtitle", "内容主题", "functionHint", "请输入内容主题", "maxCounts", "200");
        add(3, 105, "5", "商品卖点", "提炼商品卖点，生成商品文案", "无线蓝牙耳机",
                "functionSubtitle", "商品名称", "functionHint", "请输入商品名称", "maxCounts", "200",
                "subtitle2", "商品卖点", "hint2", "请输入商品卖点", "twoHintKey", "sellingPoint",
                "subtitle3", "目标人群（非必填）", "hint3", "如：学生党", "threeHintKey", "audience",
                "biaoTiItem", Arrays.asList(option("平台", "淘宝", "京东", "拼多多", "自定义")),
                "requParametArr", Arrays.asList("platform"));
        add(4, 106, "6", "工作总结", "按岗位和时间段写工作总结", "完成了新系统上线和用户培训",
                "functionSubtitle", "工作内容", "functionHint", "请输入主要工作内容", "maxCounts", "1000",
                "subtitle2", "岗位", "hint2", "如：产品经理", "twoHintKey", "position",
                "subtitle3", "时间段", "hint3", "如：2024年第一季度", "threeHintKey", "period",
                "subtitle4", "字数", "hint4", "如：800", "fourHintKey", "wordCount",
                "biaoTiItem", Arrays.asList(option("类型", "周报", "月报", "年终总结", "自定义")),
                "biaoTiItem2", Arrays.asList(option("语气", "正式", "简洁", "自定义")),
                "requParametArr", Arrays.asList("summaryType"), "requParametArr2", Arrays.asList("tone"));
        add(5, 107, "7", "减脂计划", "根据身体数据制定减脂计划", "不吃辣，晚上少吃",
                "functionSubtitle", "饮食偏好", "functionHint", "请输入饮食偏好或特殊需求", "maxCounts", "200",
                "subtitle2", "年龄", "hint2", "请输入年龄", "twoHintKey", "age",
                "subtitle3", "身高(cm)", "hint3", "请输入身高", "threeHintKey", "height",
                "subtitle4", "当前体重(kg)", "hint4", "请输入当前体重", "fourHintKey", "weight",
                "subtitle5", "目标体重(kg)", "hint5", "请输入目标体重", "fiveHintKey", "targetWeight");
    }

    private static void add(int typeId, int id, String type, String name, String intro, String example,
            Object... fields) {
        Func f = new Func();
        f.typeId = typeId;
        String icon = BASE + "/file/icon/" + id + ".png";
        f.tile = map("id", id, "functionName", name, "functionIntro", intro, "functionUrl", icon,
                "functionExample", example);
        f.bean = map("id", id, "functionType", type, "functionTitle", name, "functionTips", intro,
                "functionUrl", icon, "functionRequestURL", "/aiwrite/write/" + id, "tipsRelease", "");
        f.bean.putAll(map(fields));
        FUNCS.add(f);
    }

    private static Map<String, Object> option(String title, String... items) {
        return map("biaoTiString", title, "itemsArr", Arrays.asList(items));
    }

    private final StubServer s;

    CreateArea(StubServer s) {
        this.s = s;
    }

    MockResponse route(StubServer.Req r) {
        switch (r.path) {
            case "/aiwrite/getAiWriteTypeList": {
                List<Object> data = new ArrayList<>();
                for (Object[] t : TYPES) data.add(map("id", t[0], "className", t[1]));
                return json(map("code", 200, "message", "success", "data", data));
            }
            case "/aiwrite/getAiWriteFuncitonsByTypeId":
            case "/aiwrite/getAiWriteFuncitonsByKey": {
                String typeId = r.str("typeId");
                String key = r.str("key");
                boolean byType = r.path.endsWith("ByTypeId");
                List<Object> data = new ArrayList<>();
                for (Func f : FUNCS) {
                    if (byType ? String.valueOf(f.typeId).equals(typeId)
                            : "@@".equals(key) || !key.isEmpty() && matches(f.tile, key)) {
                        data.add(f.tile);
                    }
                }
                return json(map("code", 200, "message", "success", "data", data));
            }
            case CATALOGUE_PATH: {
                List<Object> all = new ArrayList<>();
                for (Func f : FUNCS) all.add(f.bean);
                return json(all);
            }
            default:
                break;
        }
        for (Func f : FUNCS) {
            if (r.path.equals(f.bean.get("functionRequestURL"))) {
                return generate(r, f);
            }
        }
        return null;
    }

    private static boolean matches(Map<String, Object> tile, String key) {
        return String.valueOf(tile.get("functionName")).contains(key)
                || String.valueOf(tile.get("functionIntro")).contains(key);
    }

    /** Body {"text", param: value...}: answers data = the task id the WebSocket streams. */
    private MockResponse generate(StubServer.Req r, Func f) {
        StubServer.User u = s.userOf(r);
        if (u == null) return StubServer.needLogin();
        String text = r.str("text").trim();
        if (text.isEmpty()) return json(map("code", 201, "message", "请输入内容"));
        if (!s.use(u, "write")) return StubServer.noFreeUses();
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!"text".equals(e.getKey())) params.put(e.getKey(), StubServer.Req.str(r.json(), e.getKey()));
        }
        String id = s.aide.newTask((String) f.tile.get("functionName"), "", text, params);
        return json(map("code", 200, "message", "success", "data", id));
    }
}

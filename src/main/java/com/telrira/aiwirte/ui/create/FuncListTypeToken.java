/*
 * Captures the generic type List<AiWriteFuncBean> so Gson can deserialize into it.
 */
package com.telrira.aiwirte.ui.create;

import com.google.gson.reflect.TypeToken;
import com.telrira.aiwirte.bean.AiWriteFuncBean;

import java.util.List;

class FuncListTypeToken extends TypeToken<List<AiWriteFuncBean>> {
    public FuncListTypeToken() {}
}

package com.telrira.aiwirte.ui.create;

import com.google.gson.reflect.TypeToken;
import com.telrira.aiwirte.bean.AiWriteFuncBean;

import java.util.List;

/**
 * Subclass that keeps List<AiWriteFuncBean> available at runtime for Gson.
 */
class CreateFrag$3 extends TypeToken<List<AiWriteFuncBean>> {
    public CreateFrag$3() {}
}

/*
 * Lazily created, process-wide holder for a raw items list, which stays null until a caller
 * assigns it.
 */
package com.telrira.aiwirte.utils;

import java.util.List;

public class AiWriteFuncManager {

    public static AiWriteFuncManager instance;

    public static synchronized AiWriteFuncManager getInstance() {
        if (instance == null) {
            instance = new AiWriteFuncManager();
        }
        return instance;
    }

    public List items;

}

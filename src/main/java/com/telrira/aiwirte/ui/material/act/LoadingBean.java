package com.telrira.aiwirte.ui.material.act;

/**
 * @Description: 页面底部加载更多Bean
 */
public class LoadingBean {}

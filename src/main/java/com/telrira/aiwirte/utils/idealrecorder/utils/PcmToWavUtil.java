package com.telrira.aiwirte.utils.idealrecorder.utils;

/**
 *
 * 功能描述:pcm2wav 转换工具类
 **/
public class PcmToWavUtil {
}

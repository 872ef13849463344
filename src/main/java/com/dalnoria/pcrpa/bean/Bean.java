package com.dalnoria.pcrpa.bean;

/**
 * 收藏接口的 data，调用方不读取其内容。
 */
public class Bean {
}

/*
 * Subclasses the JPush common service and adds nothing, so all behaviour comes from the base
 * class.
 */
package com.dalnoria.pcrpa.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}

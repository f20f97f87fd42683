/*
 * Subclass of the Hyphenate EMLog class that adds no members.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import com.hyphenate.util.EMLog;

public class DemoLog extends EMLog {

}

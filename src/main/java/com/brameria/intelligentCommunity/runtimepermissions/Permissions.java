package com.brameria.intelligentCommunity.runtimepermissions;

/**
 * 授权结果的枚举
 * Permission result enum
 */

enum Permissions {

    // 已授权
    GRANTED,
    // 未授权
    DENIED,
    // 没找到
    NOT_FOUND;

}

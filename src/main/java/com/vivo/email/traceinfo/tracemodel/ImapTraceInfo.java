package com.vivo.email.traceinfo.tracemodel;

/*
 * IMAP协议相关网络日志
 *
 * */
public interface ImapTraceInfo extends ITraceInfo {
}

package com.tencent.ysdk.module.user;

/** Stand-in for YSDK's relation result; the stand-in never sends one. */
public class UserRelationRet {
}

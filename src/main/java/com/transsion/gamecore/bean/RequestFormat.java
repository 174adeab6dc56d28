package com.transsion.gamecore.bean;

/** Body of an encrypted server request: the payload encrypted by StringCipher. */
public class RequestFormat {
    public String param;
}

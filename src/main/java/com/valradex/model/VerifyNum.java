package com.valradex.model;

/** The server's {result, msg} answer, as VerifyNum names it. */
public class VerifyNum extends ResponseMessage {
}

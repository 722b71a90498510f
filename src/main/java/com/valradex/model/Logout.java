package com.valradex.model;

/** The server's {result, msg} answer, as Logout names it. */
public class Logout extends ResponseMessage {
}

package com.valradex.model;

/** The server's {result, msg} answer, as Register names it. */
public class Register extends ResponseMessage {
}

package com.valradex.model;

/** The server's {result, msg} answer, as NewQuestion names it. */
public class NewQuestion extends ResponseMessage {
}

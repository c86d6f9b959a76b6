package com.vivo.mobilead.parser;

public abstract class ResponseParser {
}

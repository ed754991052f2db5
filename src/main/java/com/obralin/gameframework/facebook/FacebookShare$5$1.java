package com.obralin.gameframework.facebook;

/** The share listener type ShareListenerHolder keeps; nothing creates one. */
public class FacebookShare$5$1 {
}

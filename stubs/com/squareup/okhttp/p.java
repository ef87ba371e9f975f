package com.squareup.okhttp;

// Stand-in for an OkHttp 2 type (the response) that RestVolley listeners pass through; a type only.
public class p {
}

/*
 * Enumerates the request verbs GET, POST, PUT and DELETE.
 */
package com.dorrelor.happiness.apiutils;

/**
 * 网络的请求方式
 *
 */
public enum HttpMethod {
	GET, POST, PUT, DELETE;
}

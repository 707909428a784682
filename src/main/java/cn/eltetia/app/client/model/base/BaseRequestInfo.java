package cn.eltetia.app.client.model.base;

import java.io.Serializable;

/**
 * Base of the request bodies. It adds no keys, so an instance of its own is sent as "{}".
 */
public class BaseRequestInfo implements Serializable {
}

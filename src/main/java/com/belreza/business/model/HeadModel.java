/*
 * Read-only pair of module name and interface name, set in the constructor only, that XmlUtils
 * writes into the head of every request.
 */
package com.belreza.business.model;

/**
 * 请求头：模块名与接口名
 */
public class HeadModel {
    private String modular;
    private String interfaceName;

    public HeadModel(String modular, String interfaceName) {
        this.modular = modular;
        this.interfaceName = interfaceName;
    }

    public String getModular() {
        return modular;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}

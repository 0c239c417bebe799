package com.d2d.app.swagger.models

/**
 * Each banner kind carries a lowercase string in type.
 */
public enum class BannerType(val type: String) {
    Product("product"),

    Service("service"),

    Home("home"),

    Default("default"),
}

/*
 * Declares four enum constants, each with an empty body that makes it an anonymous subclass.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public enum MyType {
    HELP {
    },
    FIND {
    },
    CONSULT {
    },
    CENTRE {
    }
}

package com.valtatia.ylxl.enterprise.customer.entity;

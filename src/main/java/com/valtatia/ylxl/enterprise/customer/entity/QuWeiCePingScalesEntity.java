package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

/**
 * Public lists are assigned directly, and each is null until then.
 */
public class QuWeiCePingScalesEntity {
	public ArrayList<QuWeiCePingScalesEntity$quweientity> types;
	public ArrayList<QuWeiCePingScalesEntity$banners> pictures;
}

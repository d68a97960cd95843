package com.tordevia.player.parse;

/**
 * 
 * Acfun视频解析器
 * 
 */
public class ParseAcfun extends ParseBase {
	
}

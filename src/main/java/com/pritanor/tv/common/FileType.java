/*
 * Categories a file can be sorted into, plus the fallback values others, unkown and no.
 */
package com.pritanor.tv.common;

/**
 * 文件类型枚举
 *
 */
public enum FileType {
	image,//图像
	audio,//音频
	video,//视频
	txt,//文本
	others,
	unkown,//未知
	web,//网页
	office,//办公文档
	apk,//安卓软件包
	rar,//压缩文档
	no;
}

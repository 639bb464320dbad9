package com.ad.sspsdk.model;

/**
 * 基础模型定义
 * 
 */
public abstract class BaseModel {
}

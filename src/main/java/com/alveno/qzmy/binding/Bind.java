/*
 * Field annotation kept at runtime, so reflection can read its int value to bind a View field.
 */
package com.alveno.qzmy.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义注解Bind
 * 为View添加固定的注解(ID),用于动态获取该注解
 * 实现动态绑定View中的标签（ID）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Bind
{
	int value();
}

/*
 * Declares a Serializable type with no fields, so an instance carries no data of its own.
 */
package com.alveno.qzmy.modle.act;

import java.io.Serializable;

/**
 * 服务项目详情（ServicesModel 的 data；服务详情页用 ProjectModel/ActProjectModel）
 */
public class ActServicesProjectsModel implements Serializable {

    public ActServicesProjectsModel() {
    }
}

package com.alveno.qzmy.modle;

/**
 * Reply with status and info only.
 */
public class BasesModels extends BaseModel {
    public BasesModels() {
    }
}

/*
 * Arabic status labels, each beginning with a space that exact comparisons must include.
 */
package com.bridedor.checkpoints.constant;

public interface CheckPointStatus {
     /*checkPoint status*/
     String open = " مفتوح";
     String closed = " مغلق";
     String openWithminorClashes = " مفتوح مع تدقيق أمني";}

package com.alroro.sarbjit.samvaad.mModel;

/**
 * A CSR or employee-success story (CSRFragment, EmplyeeSuccessFragment): ID, title, description,
 * URL, likes, comments and publish stamp, all inherited from StoryTypeModel (and so Serializable).
 * Handed to CSRActivity and EmployeeActivity as the Serializable "data" extra.
 */
public class CsrModel extends StoryTypeModel {
}

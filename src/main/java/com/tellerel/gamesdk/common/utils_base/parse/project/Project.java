package com.tellerel.gamesdk.common.utils_base.parse.project;

/**
 * 项目基类，由 ProjectParser 按 assets/project.json 创建
 */
public abstract class Project {

    protected void initProject() {
    }
}

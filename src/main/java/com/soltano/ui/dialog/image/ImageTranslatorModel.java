package com.soltano.ui.dialog.image;

/**
 * The <code>ImageTranslatorModel</code> contains information that should be
 * stored from a selected image. Namely, the path of the selected image.
 * 
 */
public class ImageTranslatorModel {
  /** The path of the selected image. */
  private String imgSource = null;
  /** The path of the selected image relative to the current project. */
  private String relativePath = null;
  /** The name of the current project. */
  private String projectName = null;

  /**
   * Accessor for the image source.
   * 
   * @return A <code>String</code> that represents the path of the image source.
   */
  public String getImgSource() {
    return imgSource;
  }

  /**
   * Mutator for the image source.
   * 
   * @param imgSource The new path of the image source.
   */
  public void setImgSource(String imgSource) {
    this.imgSource = imgSource;
  }

  /**
   * Accessor for the project name.
   * 
   * @return The name of the current project.
   */
  public String getProjectName() {
    return projectName;
  }

  /**
   * Mutator for the project name.
   * 
   * @param projectName The new name for the current project.
   */
  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  /**
   * Accessor for the relative path.
   * 
   * @return The path of the selected image that is relative to the current
   *         project.
   */
  public String getRelativePath() {
    return relativePath;
  }

  /**
   * Mutator for the relative path.
   * 
   * @param relativePath The new path of the selected image that is relative to
   *          the current project.
   */
  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }
}

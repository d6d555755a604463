package com.car.drawing;

/**
 * One grid cell: a drawing from DBAdapter (image is its asset name, level Easy, Normal or Hard),
 * or a promoted app from LoadApps (image is its icon URL, level its link).
 */
public class ImageData
{
    int id, step;
    String name, image, level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

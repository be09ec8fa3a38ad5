/*
 * Plain holder for app and device description strings, filled through setters and rendered as a
 * readable block by getSummary. Every field starts null, and nothing here fills in or checks a
 * value.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.model;

public class DeviceInfo {
    /**
     * The fields are package-private, so classes in the model package can read and set them
     * without the accessors.
     */
    String appVersion, androidVersion, device, model, brand, display, product, hardware,  manufacturer, extra,  id;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDisplay() {
        return display;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getHardware() {
        return hardware;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getModel() {
        return model;
    }

    public void setManufacturer(String manufacturer) {

        this.manufacturer = manufacturer;
    }


    public String getDevice() {
        return device;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getId() {
        return id;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * Builds one labelled line per field in a fixed order, with "Device Info :" as a bare heading
     * line. An unset field prints as "null", and extra is left out. With model "X1" the line reads
     * "Model : X1".
     */
    public String getSummary() {
        return "App Version : " + getAppVersion() + "\nAndroid Version : " + getAndroidVersion() +
                "\nDevice Info :" +
                "\nDevice : " + getDevice() +
                "\nModel : " + getModel() +
                "\nBrand : " + getBrand() +
                "\nId : " + getId() +
                "\nProduct : " + getProduct() +
                "\nManufact. : " + getManufacturer() +
                "\nDisplay : " + getDisplay() +
                "\nHardware Info : " + getHardware();
    }

    public void setId(String id) {
        this.id = id;
    }
}

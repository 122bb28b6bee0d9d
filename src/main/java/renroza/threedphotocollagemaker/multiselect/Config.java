package renroza.threedphotocollagemaker.multiselect;

/**
 * Settings handed to the picker before it starts; the app sets none of them.
 */
public class Config {
}

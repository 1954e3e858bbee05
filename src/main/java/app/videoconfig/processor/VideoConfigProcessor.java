/*
 * Generates VideoConfigWrapperImpl at compile time from the first class marked with
 * GenerateVideoConfig. The generated final class implements VideoConfigWrapper, builds one
 * instance of the marked class in its constructor, stores it in a private field typed as
 * IVideoConfig, and returns that field from getVideoConfig. AutoService registers the processor so
 * javac discovers it.
 */
package app.videoconfig.processor;

import com.google.auto.service.AutoService;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;

@AutoService(Processor.class)
public class VideoConfigProcessor extends AbstractProcessor {

  private static final String PACKAGE_NAME = "com.fenvaro.videoconfig";
  private static final String INTERFACE_NAME = "VideoConfigWrapper";
  private static final String IMPL_CLASS_NAME = "VideoConfigWrapperImpl";

  @Override
  public Set<String> getSupportedAnnotationTypes() {
    // Claims only the GenerateVideoConfig annotation.
    Set<String> supportedTypes = new HashSet<>();
    supportedTypes.add(GenerateVideoConfig.class.getName());
    return supportedTypes;
  }

  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.latestSupported();
  }

  private TypeSpec createWrapperType(TypeElement typeElement) {
    ClassName contrClass = ClassName.get(typeElement);

    // The generated constructor calls the marked class's no-argument constructor, so that class
    // needs one.
    MethodSpec constructor =
        MethodSpec.constructorBuilder()
            .addStatement("videoConfig = new $T()", contrClass)
            .build();

    ClassName iClass = ClassName.get(PACKAGE_NAME, "IVideoConfig");

    MethodSpec method =
        MethodSpec.methodBuilder("getVideoConfig")
            .addModifiers(Modifier.PUBLIC)
            .addAnnotation(Override.class)
            .returns(iClass)
            .addStatement("return videoConfig", typeElement)
            .build();

    // The generated class gets no public modifier, so it is package-private in PACKAGE_NAME.
    return TypeSpec.classBuilder(IMPL_CLASS_NAME)
        .addModifiers(Modifier.FINAL)
        .addSuperinterface(ClassName.get(PACKAGE_NAME,INTERFACE_NAME))
        .addField(iClass, "videoConfig", Modifier.PRIVATE, Modifier.FINAL)
        .addMethod(constructor)
        .addMethod(method)
        .build();
  }

  @Override
  public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
    List<TypeElement> types =
        ElementFilter.typesIn((Iterable<? extends Element>) roundEnvironment.getElementsAnnotatedWith(GenerateVideoConfig.class));
    // A round with no marked classes generates nothing and leaves the annotation unclaimed.
    if (types.isEmpty()) {
      return false;
    }

    // Only the first marked type is used; any others in the same round are ignored.
    TypeSpec typeSpec = createWrapperType(types.get(0));

    try {
      JavaFile
          .builder(PACKAGE_NAME, typeSpec)
          .skipJavaLangImports(true)
          .build()
          .writeTo(processingEnv.getFiler());
    } catch (Throwable throwable) {
      // Write failures, such as the file already existing, surface as a RuntimeException that
      // fails compilation.
      throw new RuntimeException(throwable);
    }
    return true;
  }
}
